/*
 * Handles a failed report request by clearing the SDK's sandbox flag, just as the success listener
 * does. It logs the error message, or a fixed fallback when the message is null.
 */
package com.ralbetec.gamesdk.v4.core;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class FacebookReportErrorListener implements Response.ErrorListener {

    final RalbetecGameSDK sdk;

    FacebookReportErrorListener(RalbetecGameSDK sdk) {
        super();
        this.sdk = sdk;
    }

    @Override
    public void onErrorResponse(VolleyError volleyerror) {
        sdk.isSandboxMode = false;
        Log.e("fbError", (volleyerror.getMessage() == null ? "fb No message" : volleyerror.getMessage()));        
    }
}
