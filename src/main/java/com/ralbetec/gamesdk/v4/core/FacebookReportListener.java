/*
 * Handles a successful report request by clearing the SDK's sandbox flag and logging the reply,
 * which is expected to be a JSONObject or null.
 */
package com.ralbetec.gamesdk.v4.core;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONObject;

final class FacebookReportListener implements Response.Listener {

    final RalbetecGameSDK sdk;

    FacebookReportListener(RalbetecGameSDK sdk) {
        super();
        this.sdk = sdk;
    }
    
    private void handleFacebookSuccess(JSONObject response) {
        sdk.isSandboxMode = false;
        Log.e("fbSuccess", response == null ? "fb-got success but NULL" : response.toString());
    }

	@Override
	public void onResponse(Object response) {
        sdk.isSandboxMode = false;
        // A non-null reply of any other type fails the cast with ClassCastException, after the
        // flag has already been cleared.
        Log.e("fbSuccess", (response == null ? "fb-got success but NULL" : ((JSONObject) response).toString()));
		
	}
}
