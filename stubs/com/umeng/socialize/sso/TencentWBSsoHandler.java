// Stand-in for the Umeng social SDK's com.umeng.socialize.sso.TencentWBSsoHandler.
package com.umeng.socialize.sso;

public class TencentWBSsoHandler extends UMSsoHandler {

    public static final int REQUEST_CODE = 5651;

    public TencentWBSsoHandler() {
        super(REQUEST_CODE);
    }
}
