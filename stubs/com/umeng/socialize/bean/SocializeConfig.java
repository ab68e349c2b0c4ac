// Stand-in for the Umeng social SDK's com.umeng.socialize.bean.SocializeConfig: one shared config
// holding the SSO handlers by request code.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.HashMap;
import java.util.Map;

public class SocializeConfig {

    private static final SocializeConfig config = new SocializeConfig();

    private final Map<Integer, UMSsoHandler> ssoHandlers = new HashMap<Integer, UMSsoHandler>();

    public static SocializeConfig getSocializeConfig() {
        return config;
    }

    public void setSsoHandler(UMSsoHandler handler) {
        ssoHandlers.put(handler.getRequestCode(), handler);
    }

    public UMSsoHandler getSsoHandler(int requestCode) {
        return ssoHandlers.get(requestCode);
    }

    /** The stand-in shows no share board, so the platform list and order are not kept. */
    public void removePlatform(SHARE_MEDIA[] platforms) {
    }

    public void setPlatformOrder(SHARE_MEDIA[] platforms) {
    }

    /** Post listeners are only passed to postShare in this stand-in, so none are kept here. */
    public void cleanListeners() {
    }
}
