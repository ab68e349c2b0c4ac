/*
 * Turns a failed registration request into a login-error callback. It prints the stack trace,
 * picks a log message from the error, dismisses the shared loading dialog if it is showing, and
 * passes the localized general error to sdk.callback.
 */
package com.ralbetec.gamesdk.v4.core;

import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Locale;

final class RegisterErrorListener implements Response.ErrorListener {

    final RalbetecGameSDK sdk;

    RegisterErrorListener(RalbetecGameSDK sdk) {
        super();
        this.sdk = sdk;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
        String errormsg;
        String errorcode;
        // The message starts as the localized general error. It is replaced by the error's message
        // if present, then by "Error Status Code: N" (404 gives "Error Status Code: 404"), then by
        // a timeout text when the error string contains "timeout". It is only logged; the callback
        // receives errorcode.
        errormsg = sdk.localizer.getString("com_ralbetec_error_occur");
        errorcode = sdk.localizer.getString("com_ralbetec_error_occur");
        if(error.getMessage() != null){
        	errormsg = error.getMessage();
        }else if(error.networkResponse != null){
        	errormsg = "Error Status Code: "+error.networkResponse.statusCode;
        }else{
        	String msg = error.toString();
        	if(!TextUtils.isEmpty(msg) && msg.toLowerCase(Locale.US).contains("timeout")){
        		errormsg = "Time Out. Try again later.";
        	}
        }
        Log.i(sdk.tag, String.valueOf(errormsg)); 
        if (RalbetecGameSDK.loadingDialog != null && RalbetecGameSDK.loadingDialog.isShowing())
        {
            RalbetecGameSDK.loadingDialog.dismiss();
        }
        if (sdk.callback != null)
        {
            sdk.callback.onUserLoginError(errorcode);
        }
    }
}
