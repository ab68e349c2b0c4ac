// Stand-in for the Umeng social SDK's com.umeng.socialize.weixin.controller.UMWXHandler (WeChat).
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {

    public static final int REQUEST_CODE = 5652;

    private final String appId;
    private boolean toCircle;

    public UMWXHandler(Context context, String appId) {
        super(REQUEST_CODE);
        this.appId = appId;
    }

    public void setToCircle(boolean toCircle) {
        this.toCircle = toCircle;
    }

    @Override
    public String toString() {
        return "WeChat " + appId + (toCircle ? " Moments" : "");
    }
}
