/*
 * Runs when the user picks one account from the list of accounts bound to this device. The chosen
 * user is saved in preferences, its JSON is written to a session.sdk file keyed by the package
 * name and also stored as the session in preferences. A login-success broadcast carrying only the
 * package name under "pkgn" is then sent, and the selection dialog kept on the SDK is dismissed.
 */
package com.ralbetec.gamesdk.v4.core;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ralbetec.gamesdk.v4.commons.AppUtils;
import com.ralbetec.gamesdk.v4.commons.JsonParser;
import com.ralbetec.gamesdk.v4.model.RalbetecUserLoginResult;

final class DeviceUserClickListener implements AdapterView.OnItemClickListener {
    final DeviceUsersResponseListener usersListener;

    DeviceUserClickListener(final DeviceUsersResponseListener usersListener) {
        this.usersListener = usersListener;
    }

    @Override
    public final void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
        // The adapter items are cast to RalbetecUserLoginResult; they come from the user list that
        // DeviceUsersResponseListener passes to the selection dialog.
        final RalbetecUserLoginResult ralbetecUserLoginResult = (RalbetecUserLoginResult)adapterView.getItemAtPosition(position);
        this.usersListener.sdk.preferences.saveUser(ralbetecUserLoginResult);
        AppUtils.writeFile(JsonParser.toJson(ralbetecUserLoginResult), this.usersListener.sdk.activity.getPackageName(), "session.sdk");
        this.usersListener.sdk.preferences.saveSession(JsonParser.toJson(ralbetecUserLoginResult));
        final Intent intent = new Intent("com.ralbetec.gamesdk.login.success");
        final Bundle bundle = new Bundle();
        bundle.putString("pkgn", this.usersListener.sdk.activity.getPackageName());
        intent.putExtras(bundle);
        this.usersListener.sdk.activity.sendBroadcast(intent);
        this.usersListener.sdk.alertDialog.dismiss();
    }
}
