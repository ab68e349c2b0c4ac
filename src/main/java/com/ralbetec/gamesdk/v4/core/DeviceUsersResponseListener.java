/*
 * Handles the reply to the device check, which lists the accounts tied to this device, and decides
 * how login continues. With status true and error_code 0, it sends a success log when a tracking
 * id exists and parses the users. It then branches on the count: none opens the login dialog with
 * the configured login methods, exactly one is logged in directly, and several open a selection
 * dialog whose clicks go to DeviceUserClickListener. Any other status also opens the login dialog.
 * A JSON error only prints a stack trace, so no dialog or broadcast follows.
 */
package com.ralbetec.gamesdk.v4.core;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ralbetec.gamesdk.v4.commons.AlertDialogManager;
import com.ralbetec.gamesdk.v4.commons.AppUtils;
import com.ralbetec.gamesdk.v4.commons.JsonParser;
import com.ralbetec.gamesdk.v4.model.RalbetecUserLoginResult;
import com.android.volley.Response;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class DeviceUsersResponseListener implements Response.Listener {
    final RalbetecGameSDK sdk;

    DeviceUsersResponseListener(final RalbetecGameSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public final void onResponse(final Object o) {
        final JSONObject jsonObject = (JSONObject)o;
        sdk.logger.debug(sdk.tag, jsonObject.toString());
        try {
            // Both keys must be present; if either is missing, getBoolean or getInt throws and the
            // catch block ends the handling.
            final boolean status = jsonObject.getBoolean("status");
            final int errorCode = jsonObject.getInt("error_code");
            if (status && errorCode == 0) {
                if (!TextUtils.isEmpty(sdk.trackingId)) {
                    sdk.networkHelper.sendLog(sdk.trackingId, "check device success");
                }
                final List<RalbetecUserLoginResult> users = JsonParser.parseUsers(jsonObject);
                if (users.size() == 0) {
                    final Bundle bundle = new Bundle();
                    bundle.putStringArrayList("com.ralbetec.gamesdk.login.methods", sdk.config.getLoginMethods());
                    sdk.handleLoginDialog(bundle);
                }
                else if (users.size() == 1) {
                    // With a single account, the user is saved and written to session.sdk, and the
                    // broadcast carries the user itself as a parcelable. The selection path
                    // differs: it sends only the package name and also stores the session JSON in
                    // preferences.
                    final RalbetecUserLoginResult ralbetecUserLoginResult = users.get(0);
                    sdk.preferences.saveUser(ralbetecUserLoginResult);
                    AppUtils.writeFile(JsonParser.toJson(ralbetecUserLoginResult), sdk.activity.getPackageName(), "session.sdk");
                    final Intent intent = new Intent("com.ralbetec.gamesdk.login.success");
                    final Bundle bundle2 = new Bundle();
                    bundle2.putParcelable("com.ralbetec.gamesdk.user", ralbetecUserLoginResult);
                    intent.putExtras(bundle2);
                    sdk.activity.sendBroadcast(intent);
                }
                else {
                    // Several accounts are bound to this device: let the user pick one
                    sdk.alertDialog = AlertDialogManager.showUserSelectionDialog(sdk.activity, true, users, sdk.networkHelper, new DeviceUserClickListener(this));
                }
            }
            else {
                final Bundle bundle3 = new Bundle();
                bundle3.putStringArrayList("com.ralbetec.gamesdk.login.methods", sdk.config.getLoginMethods());
                sdk.handleLoginDialog(bundle3);
            }
        }
        catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

}
