/*
 * Handles the server's answer to a payment request sent by RalbetecGameSDK.sendPaymentRequest. The
 * payment goes to the game's onPaymentSuccess only when the answer's status and paid flags are
 * both true. It carries the transaction id and the state the game gave for that request. Any other
 * answer shows a short waiting toast, but only while the activity runs.
 */
package com.ralbetec.gamesdk.v4.core;

import android.widget.Toast;

import com.android.volley.Response;
import com.ralbetec.gamesdk.v4.model.RalbetecPaymentResult;

import org.json.JSONObject;

/**
 * Payment request answer: a paid transaction goes to the game, anything else is shown.
 */
final class PaymentResponseListener implements Response.Listener {
    final RalbetecGameSDK sdk;
    /**
     * The game's own state for this request, handed back unchanged with the success.
     */
    private final String paymentState;

    PaymentResponseListener(final RalbetecGameSDK sdk, final String paymentState) {
        this.sdk = sdk;
        this.paymentState = paymentState;
    }

    @Override
    public final void onResponse(final Object o) {
        final JSONObject response = (JSONObject) o;
        sdk.logger.debug(sdk.tag, response.toString());
        // optBoolean gives false for a missing key, so an answer lacking either flag counts as
        // unpaid.
        if (response.optBoolean("status") && response.optBoolean("paid")) {
            if (sdk.callback != null) {
                sdk.callback.onPaymentSuccess(new RalbetecPaymentResult(response.optString("transaction_id")), paymentState);
            }
        } else if (sdk.isActivityRunning()) {
            Toast.makeText(sdk.activity, sdk.localizer.getString("com_ralbetec_wait_payment"), Toast.LENGTH_SHORT).show();
        }
    }
}
