// Stand-in for the Umeng social SDK's com.umeng.socialize.bean.SHARE_MEDIA (the platforms ShareHelper names).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SINA, TENCENT, RENREN, WEIXIN_CIRCLE, QZONE, DOUBAN, EMAIL, GOOGLEPLUS, YIXIN, YIXIN_CIRCLE,
    FACEBOOK, INSTAGRAM, SMS, LAIWANG_DYNAMIC, TWITTER
}
