/*
 * Handles a failed logout request by still logging out locally. It dismisses the shared loading
 * dialog while the activity is running, clears all stored preferences, deletes the session.sdk
 * file under the package directory and prints the error.
 */
package com.ralbetec.gamesdk.v4.core;

import android.os.Bundle;

import com.ralbetec.gamesdk.v4.commons.AppUtils;
import com.ralbetec.gamesdk.v4.commons.PathConstants;
import com.android.volley.Response;
import com.android.volley.VolleyError;

final class LogoutErrorListener implements Response.ErrorListener {
    final RalbetecGameSDK sdk;
    private final boolean showLoginDialog;

    LogoutErrorListener(final RalbetecGameSDK sdk) {
        this.sdk = sdk;
        this.showLoginDialog = false;
    }

    @Override
    public final void onErrorResponse(final VolleyError volleyError) {
        // The running-activity check makes sure the dialog is only dismissed while its activity is
        // still running.
        if (RalbetecGameSDK.loadingDialog != null && RalbetecGameSDK.loadingDialog.isShowing() && sdk.isActivityRunning()) {
            RalbetecGameSDK.loadingDialog.dismiss();
        }
        // Drop the local session even though the logout call failed
        sdk.preferences.clear();
        AppUtils.deleteFile(PathConstants.ROOT_DIR + sdk.activity.getPackageName() + "/session.sdk");
        if (this.showLoginDialog) {
            final Bundle bundle = new Bundle();
            bundle.putStringArrayList("com.ralbetec.gamesdk.login.methods", sdk.config.getLoginMethods());
            sdk.handleLoginDialog(bundle);
        }
        volleyError.printStackTrace();
    }
}
