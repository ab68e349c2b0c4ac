/*
 * Handles the JSON reply to the device-activation request. It re-enables the send button, then
 * reads "status", "error_code" and "message" and shows the message as a toast in every case. Only
 * when status is true and error_code is 0 does it do more: it marks the device activated in
 * preferences and dismisses the activation dialog. If the static showButtonAfterActivation flag is
 * set, it also clears the flag, sets buttonVisible from atStart and shows the float button.
 */
package com.ralbetec.gamesdk.v4.core;

import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class ActivationResponseListener implements Response.Listener {
    final RalbetecGameSDK sdk;

    ActivationResponseListener(final RalbetecGameSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public final void onResponse(final Object o) {
        final JSONObject jsonObject = (JSONObject)o;
        sdk.logger.error("activeDeviceSuccess", jsonObject.toString());
        if (sdk.activationSendButton != null && sdk.isActivityRunning()) {
            sdk.activationSendButton.setEnabled(true);
        }
        // A reply without "status" counts as a failure because status starts false. If getBoolean
        // succeeds but getInt throws, status stays true while errorCode is reset to 0, so the
        // reply is handled as a success.
        boolean status = false;
        int errorCode = 0;
        if (jsonObject.has("status")) {
            try {
                status = jsonObject.getBoolean("status");
                errorCode = jsonObject.getInt("error_code");
            }
            catch (JSONException ex) {
                ex.printStackTrace();
                errorCode = 0;
            }
        }
        String message;
        // A missing or unreadable "message" falls back to "Active fail", so the toast always has
        // text.
        if (jsonObject.has("message")) {
            try {
                message = jsonObject.getString("message");
            }
            catch (JSONException ex2) {
                ex2.printStackTrace();
                message = "Active fail";
            }
        }
        else {
            message = "Active fail";
        }
        if (status && errorCode == 0) {
            Toast.makeText(sdk.activity, message, Toast.LENGTH_SHORT).show();
            sdk.preferences.setDeviceActivated();
            if (sdk.dialog != null && sdk.dialog.isShowing()) {
                sdk.dialog.dismiss();
            }
            // The flag is cleared before the button is shown, so a later successful activation
            // only shows the button again if the flag is set again.
            if (RalbetecGameSDK.showButtonAfterActivation) {
                RalbetecGameSDK.showButtonAfterActivation = false;
                if (!RalbetecGameSDK.atStart) {
                    RalbetecGameSDK.buttonVisible = true;
                }
                else {
                    RalbetecGameSDK.buttonVisible = false;
                }
                sdk.showFloatButton();
            }
        }
        else {
            Toast.makeText(sdk.activity, message, Toast.LENGTH_SHORT).show();
        }
    }

}
