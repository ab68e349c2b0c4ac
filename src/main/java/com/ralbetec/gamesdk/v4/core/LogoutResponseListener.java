/*
 * Handles the server reply to a logout request. It first dismisses the shared loading dialog if
 * the activity is still running. When "status" is true, it clears the session through the SDK,
 * using the context given at construction; otherwise it logs the server's "message" as a warning.
 * A missing field only prints the JSON exception.
 */
package com.ralbetec.gamesdk.v4.core;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class LogoutResponseListener implements Response.Listener {
    final RalbetecGameSDK sdk;
    private final Context context;
    private final boolean showLoginDialog;

    LogoutResponseListener(final RalbetecGameSDK sdk, final Context context) {
        this.sdk = sdk;
        this.context = context;
        this.showLoginDialog = false;
    }

    @Override
    public final void onResponse(final Object o) {
        final JSONObject jsonObject = (JSONObject)o;
        sdk.logger.debug(sdk.tag, jsonObject.toString());
        if (RalbetecGameSDK.loadingDialog != null && RalbetecGameSDK.loadingDialog.isShowing() && sdk.isActivityRunning()) {
            RalbetecGameSDK.loadingDialog.dismiss();
        }
        try {
            if (jsonObject.getBoolean("status")) {
                Log.i("", "logout success.");
                // On this success path the local cleanup is left to clearSession, whereas the
                // error listener clears preferences and deletes session.sdk itself.
                sdk.clearSession(this.context);
                if (this.showLoginDialog) {
                    final Bundle bundle = new Bundle();
                    bundle.putStringArrayList("com.ralbetec.gamesdk.login.methods", sdk.config.getLoginMethods());
                    sdk.handleLoginDialog(bundle);
                }
            }
            else {
                // If "message" is absent, getString throws here and the warning is replaced by the
                // printed exception.
                Log.w("RalbetecGameSDK", "Call logout response error.." + jsonObject.getString("message"));
            }
        }
        catch (JSONException ex) {
            ex.printStackTrace();
        }
    }
}
