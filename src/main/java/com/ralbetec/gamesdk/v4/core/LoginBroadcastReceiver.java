package com.ralbetec.gamesdk.v4.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralbetec.gamesdk.v4.model.RalbetecUserLoginResult;

/**
 * Hears the SDK's login broadcast: once a user is logged in the SDK button shows. The device
 * check's one bound account (DeviceUsersResponseListener) comes with the user, and is told to the
 * game here.
 */
final class LoginBroadcastReceiver extends BroadcastReceiver {
    final RalbetecGameSDK sdk;

    LoginBroadcastReceiver(final RalbetecGameSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        // Set before the button is shown. The checkin listeners skip the automatic login dialog
        // once this is true.
        RalbetecGameSDK.isInitialized = true;
        RalbetecGameSDK.buttonVisible = !RalbetecGameSDK.atStart;
        if (sdk.isActivityRunning()) {
            sdk.showFloatButton();
        }
        // Only the single-account device path sends this extra. Other login broadcasts give null,
        // and the callback is skipped.
        final RalbetecUserLoginResult user = intent.getParcelableExtra("com.ralbetec.gamesdk.user");
        if (user != null && sdk.callback != null) {
            sdk.callback.onUserLoginSuccess(user);
        }
    }
}
