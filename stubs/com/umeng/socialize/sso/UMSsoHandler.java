// Stand-in for the Umeng social SDK's com.umeng.socialize.sso.UMSsoHandler: a platform's sign-in
// handler, found by the request code of the activity it starts.
package com.umeng.socialize.sso;

import android.content.Intent;
import android.util.Log;

import com.umeng.socialize.bean.SocializeConfig;

public abstract class UMSsoHandler {

    private final int requestCode;

    protected UMSsoHandler(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getRequestCode() {
        return requestCode;
    }

    /** Registers this handler with the shared config. */
    public void addToSocialSDK() {
        SocializeConfig.getSocializeConfig().setSsoHandler(this);
    }

    /**
     * Only logs; the Umeng SDK completes the sign-in here.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        Log.i("Umeng", getClass().getSimpleName() + " sign-in result " + resultCode);
    }
}
