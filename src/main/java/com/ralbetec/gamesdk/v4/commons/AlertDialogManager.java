/*
 * Builds and shows the SDK's alert dialogs. The account list puts a ListView inside an AlertDialog
 * and ties a broadcast receiver to the dialog's life. The receiver is registered on the passed
 * activity before the dialog shows. It is unregistered by the receiver itself when it fires, and
 * by the cancel listener when the player cancels.
 */
package com.ralbetec.gamesdk.v4.commons;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralbetec.gamesdk.v4.core.RalbetecGameSDK;
import com.ralbetec.gamesdk.v4.model.RalbetecUserLoginResult;

import java.util.List;

/**
 * The SDK's alert dialogs.
 */
public final class AlertDialogManager {

    private AlertDialogManager() {
    }

    /**
     * Lists the accounts bound to this device (list id 370) by name; a tap goes to the listener,
     * which logs that account in and broadcasts the login. While the list is up, that broadcast
     * tells the game of the login.
     */
    public static AlertDialog showUserSelectionDialog(final Activity activity, boolean cancelable, List<RalbetecUserLoginResult> users,
                                                      NetworkHelper networkHelper, AdapterView.OnItemClickListener listener) {
        ListView list = new ListView(activity);
        list.setId(370);
        // The adapter shows each user's username instead of RalbetecUserLoginResult.toString();
        // simple_list_item_1 is a single TextView, which is why the cast holds.
        list.setAdapter(new ArrayAdapter<RalbetecUserLoginResult>(activity, android.R.layout.simple_list_item_1, users) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setText(getItem(position).username);
                return view;
            }
        });
        list.setOnItemClickListener(listener);
        final BroadcastReceiver loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Unregisters first so that a later broadcast of the same action does not reach it
                // again; it then reports whatever getUserInfo holds when the broadcast arrives,
                // not anything carried in the intent.
                activity.unregisterReceiver(this);
                RalbetecGameSDK sdk = RalbetecGameSDK.getInstance();
                // With no callback set, the login is not reported.
                if (sdk.callback != null) {
                    sdk.callback.onUserLoginSuccess(sdk.getUserInfo());
                }
            }
        };
        IntentFilter filter = new IntentFilter("com.ralbetec.gamesdk.login.success");
        // Android 13+ wants the export flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps away from this receiver.
            activity.registerReceiver(loginReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(loginReceiver, filter);
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(RalbetecGameSDK.getInstance().localizer.getString("com_ralbetec_select_user"))
                .setView(list)
                .setCancelable(cancelable)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Runs on back or an outside tap while the dialog is cancelable; with
                        // cancelable false this listener does not run.
                        activity.unregisterReceiver(loginReceiver);
                    }
                })
                .create();
        // Shown before returning, so the caller gets a visible dialog it can dismiss.
        dialog.show();
        return dialog;
    }
}
