/*
 * Logs a failed request's message, or "No message" when it has none, under the SDK tag, then asks
 * the SDK to retry the payment request.
 */
package com.ralbetec.gamesdk.v4.core;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class RetryErrorListener implements Response.ErrorListener {
    final RalbetecGameSDK sdk;

    RetryErrorListener(final RalbetecGameSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public final void onErrorResponse(final VolleyError volleyError) {
        String message;
        if (volleyError.getMessage() == null) {
            message = "No message";
        }
        else {
            message = volleyError.getMessage();
        }
        sdk.logger.error(sdk.tag, message);
        sdk.retryPaymentRequest();
    }
}
