/*
 * Handles the server-maintenance check reply by showing the returned notice in the payment
 * dialog's marquee text and scheduling a hide through the dialog's handler. A notice is shown only
 * when the reply reports success and the notice is enabled. JSON errors are printed and leave the
 * marquee unchanged.
 */
package com.ralbetec.gamesdk.v4.ui;

import android.view.View;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class MaintenanceResponseListener implements Response.Listener {
    final PaymentDialogFragment paymentDialog;

    MaintenanceResponseListener(PaymentDialogFragment paymentDialogFragment) {
        this.paymentDialog = paymentDialogFragment;
    }

    @Override
    public final void onResponse(Object obj) {
        JSONObject response = (JSONObject) obj;
        this.paymentDialog.logger.info("checkServerMaintainSuccess", "checkServerMaintainSuccess" + (response != null ? response.toString() : " got NULL"));
        // The reply is ignored unless the marquee exists, the activity is alive and not finishing,
        // and a response arrived, so a reply that comes after the screen closes touches no views.
        if (this.paymentDialog.marqueeText != null && this.paymentDialog.getActivity() != null && !this.paymentDialog.getActivity().isFinishing() && response != null) {
            try {
                // getBoolean and getInt throw JSONException when a key is missing, which skips the
                // notice.
                boolean status = response.getBoolean("status");
                int error_code = response.getInt("error_code");
                // Example: {"status":true,"error_code":0,"data":{"enabled":1,"message":"..."}}
                // shows the message, while enabled 0 or any non-zero error_code shows nothing.
                if (status && error_code == 0) {
                    JSONObject data = response.getJSONObject("data");
                    if (data.getInt("enabled") == 1) {
                        this.paymentDialog.marqueeText.setVisibility(View.VISIBLE);
                        this.paymentDialog.marqueeText.setText(data.getString("message"));
                        // Removing the pending hide first means a second notice restarts the
                        // 15-second timer instead of being cut short by the first notice's timer.
                        this.paymentDialog.handler.removeCallbacks(this.paymentDialog.hideNoticeRunnable);
                        this.paymentDialog.handler.postDelayed(this.paymentDialog.hideNoticeRunnable, 15000);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Performs the same checks and updates as onResponse on a JSONObject that is already typed.
     */
    private void handleMaintenanceResponse(JSONObject response) {
        this.paymentDialog.logger.info("checkServerMaintainSuccess", "checkServerMaintainSuccess" + (response != null ? response.toString() : " got NULL"));
        if (this.paymentDialog.marqueeText != null && this.paymentDialog.getActivity() != null && !this.paymentDialog.getActivity().isFinishing() && response != null) {
            try {
                boolean status = response.getBoolean("status");
                int error_code = response.getInt("error_code");
                if (status && error_code == 0) {
                    JSONObject data = response.getJSONObject("data");
                    if (data.getInt("enabled") == 1) {
                        this.paymentDialog.marqueeText.setVisibility(View.VISIBLE);
                        this.paymentDialog.marqueeText.setText(data.getString("message"));
                        this.paymentDialog.handler.removeCallbacks(this.paymentDialog.hideNoticeRunnable);
                        this.paymentDialog.handler.postDelayed(this.paymentDialog.hideNoticeRunnable, 15000);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
