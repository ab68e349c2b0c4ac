/*
 * Turns a failed login request into a callback. It works out a log message from the VolleyError,
 * dismisses the shared loading dialog if it is showing, and reports the localized general error to
 * the singleton SDK's callback.
 */
package com.ralbetec.gamesdk.v4.core;

import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Locale;

final class LoginErrorListener implements Response.ErrorListener {
    
    final RalbetecGameSDK sdk;
    
    LoginErrorListener(RalbetecGameSDK sdk) {
        super();
        this.sdk = sdk;
    }

    @Override
    public void onErrorResponse(VolleyError volleyerror)
    {
        String errorcode;
        errorcode = sdk.localizer.getString("com_ralbetec_error_occur");
        // Takes the first source available: the error message, then "Error Status Code: N" from
        // the HTTP reply (503 gives "Error Status Code: 503"), then a fixed timeout text if the
        // error string contains "timeout" in any case. Otherwise it stays empty. This text only
        // reaches the log; the callback always receives errorcode.
        String msg = ""; 
        if(volleyerror.getMessage() != null){
        	msg = volleyerror.getMessage();
        }else if(volleyerror.networkResponse != null){
        	msg = "Error Status Code: "+volleyerror.networkResponse.statusCode; 
        }else{
        	String error = volleyerror.toString();
        	if(!TextUtils.isEmpty(error) && error.toLowerCase(Locale.US).contains("timeout")){
        		msg = "Time Out. Try again later.";
        	}
        }        
        if (RalbetecGameSDK.loadingDialog != null && RalbetecGameSDK.loadingDialog.isShowing())
        {
            RalbetecGameSDK.loadingDialog.dismiss();
        }
    	Log.i("RalbetecGameSDK", "Login error with msg:"+msg);
        if (RalbetecGameSDK.getInstance().callback != null)
        {
        	RalbetecGameSDK.getInstance().callback.onUserLoginError(errorcode);
        }
    }
}
