/*
 * Handles the payment-configuration reply: it decides whether the reply succeeded, caches a good
 * one, then parses it into the payment dialog's configuration and lists the payment methods. On
 * success it replaces the SDK singleton's session id and config text and saves the reply to
 * preferences. It also writes the reply to the "config.sdk" file that PaymentConfigErrorListener
 * reads when a later request fails. Parsing and listing happen whether or not the reply succeeded,
 * but only while the dialog's activity is alive.
 */
package com.ralbetec.gamesdk.v4.ui;

import android.util.Log;
import android.view.View;

import com.ralbetec.gamesdk.v4.commons.AppUtils;
import com.ralbetec.gamesdk.v4.commons.JsonParser;
import com.ralbetec.gamesdk.v4.core.RalbetecGameSDK;
import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class PaymentConfigResponseListener implements Response.Listener {
    final PaymentDialogFragment paymentDialog;

    PaymentConfigResponseListener(PaymentDialogFragment paymentDialogFragment) {
        this.paymentDialog = paymentDialogFragment;
    }

    @Override
    public final void onResponse(Object obj) {
        // Starts as true, so a reply with neither status nor error_code counts as success.
        boolean success = true;
        JSONObject response = (JSONObject) obj;
        Log.i("PaymentDialog", "Got cf payment success.");
        this.paymentDialog.logger.debug("PaymentDialog", response.toString());
        try {
            if (response.has("status")) {
                success = response.getBoolean("status");
            }
            // error_code overrides status: {"status":false,"error_code":0} counts as success, and
            // {"status":true,"error_code":5} counts as failure.
            if (response.has("error_code")) {
                if (response.getInt("error_code") != 0) {
                    success = false;
                } else {
                    success = true;
                }
            }
        } catch (JSONException e) {
            // Reached when status is not a boolean or error_code is not a number; the reply is
            // then treated as failed.
            e.printStackTrace();
            success = false;
        }
        if (success) {
            Log.i("PaymentDialog", "recreate sessionID");
            // A new current-time value is stored in sessionId only after a successful
            // response.
            RalbetecGameSDK.getInstance().sessionId = String.valueOf(System.currentTimeMillis());
            RalbetecGameSDK.getInstance().configJson = response.toString();
            this.paymentDialog.preferences.saveConfig(response.toString());
            // Only a good response goes to the file cache, which the error listener falls back to.
            AppUtils.saveToFile(response.toString(), "config.sdk", false);
        }
        // Skipped when the activity is gone or finishing, which also leaves the loading dialog
        // showing.
        if (this.paymentDialog.getActivity() != null && !this.paymentDialog.getActivity().isFinishing()) {
            if (this.paymentDialog.fragmentStack == null || this.paymentDialog.fragmentStack.size() != 1) {
                this.paymentDialog.headerImage.setVisibility(View.GONE);
                this.paymentDialog.headerImage.clearAnimation();
            }
            // The full reply text is kept whether the reply failed or not.
            this.paymentDialog.errorMessage = response.toString();
            // A failed reply is parsed too, so its payment options, if any, still reach the
            // dialog.
            this.paymentDialog.sdkConfig = JsonParser.parseConfig(response);
            this.paymentDialog.sdkConfig.setMerchantCode(this.paymentDialog.noticeUrl);
            this.paymentDialog.methodList = this.paymentDialog.sdkConfig.getPaymentOptions();
            // The singleton's pendingItems points at the same list as methodList.
            RalbetecGameSDK.getInstance().pendingItems = this.paymentDialog.methodList;
            if (this.paymentDialog.methodList != null) {
                // Unlike the error listener, no single-method shortcut is taken here; the method
                // list is always shown.
                this.paymentDialog.loadPaymentMethods();
            } else {
                Log.e("RalbetecGameSDK", "[OnGetPaymentConfigDone] Cannot show payment due to packagePayments is null.");
            }
            if (RalbetecGameSDK.loadingDialog != null && RalbetecGameSDK.loadingDialog.isShowing()) {
                RalbetecGameSDK.loadingDialog.dismiss();
            }
        }
    }

    /**
     * Performs the same steps as onResponse on a JSONObject that is already cast.
     */
    private void handlePaymentConfig(JSONObject response) {
        boolean success = true;
        Log.i("PaymentDialog", "Got cf payment success.");
        this.paymentDialog.logger.debug("PaymentDialog", response.toString());
        try {
            if (response.has("status")) {
                success = response.getBoolean("status");
            }
            if (response.has("error_code")) {
                if (response.getInt("error_code") != 0) {
                    success = false;
                } else {
                    success = true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            success = false;
        }
        if (success) {
            Log.i("PaymentDialog", "recreate sessionID");
            RalbetecGameSDK.getInstance().sessionId = String.valueOf(System.currentTimeMillis());
            RalbetecGameSDK.getInstance().configJson = response.toString();
            this.paymentDialog.preferences.saveConfig(response.toString());
            AppUtils.saveToFile(response.toString(), "config.sdk", false);
        }
        if (this.paymentDialog.getActivity() != null && !this.paymentDialog.getActivity().isFinishing()) {
            if (this.paymentDialog.fragmentStack == null || this.paymentDialog.fragmentStack.size() != 1) {
                this.paymentDialog.headerImage.setVisibility(View.GONE);
                this.paymentDialog.headerImage.clearAnimation();
            }
            this.paymentDialog.errorMessage = response.toString();
            this.paymentDialog.sdkConfig = JsonParser.parseConfig(response);
            this.paymentDialog.sdkConfig.setMerchantCode(this.paymentDialog.noticeUrl);
            this.paymentDialog.methodList = this.paymentDialog.sdkConfig.getPaymentOptions();
            RalbetecGameSDK.getInstance().pendingItems = this.paymentDialog.methodList;
            if (this.paymentDialog.methodList != null) {
                this.paymentDialog.loadPaymentMethods();
            } else {
                Log.e("RalbetecGameSDK", "[OnGetPaymentConfigDone] Cannot show payment due to packagePayments is null.");
            }
            if (RalbetecGameSDK.loadingDialog != null && RalbetecGameSDK.loadingDialog.isShowing()) {
                RalbetecGameSDK.loadingDialog.dismiss();
            }
        }
    }
}
