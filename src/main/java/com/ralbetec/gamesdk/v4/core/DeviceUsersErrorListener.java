/*
 * Handles a failed device-users request by ignoring the error and opening the login dialog with
 * the configured login methods, passed in a Bundle under the login.methods key.
 */
package com.ralbetec.gamesdk.v4.core;

import android.os.Bundle;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * The device check failed: show the login dialog.
 */
final class DeviceUsersErrorListener implements Response.ErrorListener {
    final RalbetecGameSDK sdk;

    DeviceUsersErrorListener(final RalbetecGameSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public final void onErrorResponse(final VolleyError volleyError) {
        final Bundle bundle = new Bundle();
        bundle.putStringArrayList("com.ralbetec.gamesdk.login.methods", sdk.config.getLoginMethods());
        sdk.handleLoginDialog(bundle);
    }
}
