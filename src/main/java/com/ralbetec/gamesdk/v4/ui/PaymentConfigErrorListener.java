/*
 * Handles a failed payment-configuration request by rebuilding the payment dialog's configuration
 * from the cached "config.sdk" file that the success listener writes. With a cache, it either
 * opens the single available payment method or lists all methods. Without a cache, it installs a
 * default configuration with a fixed allowed-methods list. In every case the SDK's shared loading
 * dialog is closed afterwards.
 */
package com.ralbetec.gamesdk.v4.ui;

import android.text.TextUtils;
import android.view.View;

import com.ralbetec.gamesdk.v4.commons.AppUtils;
import com.ralbetec.gamesdk.v4.commons.JsonParser;
import com.ralbetec.gamesdk.v4.core.RalbetecGameSDK;
import com.ralbetec.gamesdk.v4.core.RalbetecGameSDKConfig;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;

import org.json.JSONObject;

final class PaymentConfigErrorListener implements Response.ErrorListener {
    final PaymentDialogFragment paymentDialog;

    PaymentConfigErrorListener(PaymentDialogFragment paymentDialogFragment) {
        this.paymentDialog = paymentDialogFragment;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // The header image is hidden unless the fragment stack holds exactly one entry; a null
        // stack also hides it.
        if (this.paymentDialog.fragmentStack == null || this.paymentDialog.fragmentStack.size() != 1) {
            this.paymentDialog.headerImage.setVisibility(View.GONE);
            this.paymentDialog.headerImage.clearAnimation();
        }
        this.paymentDialog.logger.error("PaymentDialog", "getCf error");
        // Any exception in this block is printed and swallowed, including one from reading,
        // parsing or a null payment option list, so the loading dialog below still closes.
        try {
            // Fall back to the cached configuration when the request fails.
            String cacheConfig = AppUtils.readFromFile(this.paymentDialog.context.getPackageName(), "config.sdk");
            // An empty or missing cache takes the default branch.
            if (!TextUtils.isEmpty(cacheConfig) && cacheConfig != null) {
                JSONObject json = new JSONObject(cacheConfig);
                this.paymentDialog.sdkConfig = JsonParser.parseConfig(json);
                this.paymentDialog.sdkConfig.setMerchantCode(this.paymentDialog.noticeUrl);
                this.paymentDialog.methodList = this.paymentDialog.sdkConfig.getPaymentOptions();
                // With exactly one payment group that holds one method, that method opens
                // directly; otherwise the methods are listed.
                if (this.paymentDialog.methodList.size() == 1) {
                    // Example: one group whose methods are [A] opens A directly, while one group
                    // with [A, B], or two groups, lists the methods.
                    if (this.paymentDialog.methodList.get(0).methods != null && this.paymentDialog.methodList.get(0).methods.size() == 1) {
                        String singleMethodId = this.paymentDialog.methodList.get(0).methods.get(0).id;
                        this.paymentDialog.openPayment(singleMethodId);
                    } else {
                        this.paymentDialog.loadPaymentMethods();
                    }
                } else {
                    this.paymentDialog.loadPaymentMethods();
                }
            } else {
                // The default configuration gets three fixed entries, and no methods are loaded or
                // opened.
                this.paymentDialog.sdkConfig = new RalbetecGameSDKConfig();
                ArrayList<String> allowedMethods = new ArrayList<>();
                allowedMethods.add("LOGIN_RALBETEC");
                allowedMethods.add("LOGIN_FAST");
                allowedMethods.add("LOGIN_SOCIAL");
                this.paymentDialog.sdkConfig.setAllowedPaymentMethods(allowedMethods);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        // Whatever the cache gave, the loading dialog closes.
        if (RalbetecGameSDK.loadingDialog != null && RalbetecGameSDK.loadingDialog.isShowing()) {
            RalbetecGameSDK.loadingDialog.dismiss();
        }
        error.printStackTrace();
    }
}
