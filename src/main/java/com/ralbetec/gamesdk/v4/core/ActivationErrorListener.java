/*
 * Handles a failed device-activation request. It re-enables the activation send button if the
 * activity is still running, picks a message from the Volley error, logs it when there is one, and
 * always shows it to the user as a short toast.
 */
package com.ralbetec.gamesdk.v4.core;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ActivationErrorListener implements Response.ErrorListener {
    final RalbetecGameSDK sdk;

    ActivationErrorListener(final RalbetecGameSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public final void onErrorResponse(final VolleyError volleyError) {
        if (sdk.activationSendButton != null && sdk.isActivityRunning()) {
            sdk.activationSendButton.setEnabled(true);
        }
        // The message is chosen in this order: the error's own message, then the HTTP status (for
        // example "Status code : 500"), then a fixed unknown-status text, which is the only case
        // that is not logged.
        String message;
        if (volleyError != null && volleyError.getMessage() != null) {
            message = volleyError.getMessage();
            sdk.logger.error("activeDeviceError", message);
        }
        else if (volleyError != null && volleyError.networkResponse != null) {
            message = "Status code : " + volleyError.networkResponse.statusCode;
            sdk.logger.error("activeDeviceError", message);
        }
        else {
            message = "Status error:Unknown";
        }
        Toast.makeText(sdk.activity, message, Toast.LENGTH_SHORT).show();
    }
}
