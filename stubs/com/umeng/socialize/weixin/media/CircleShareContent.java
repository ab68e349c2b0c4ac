// Stand-in for the Umeng social SDK's com.umeng.socialize.weixin.media.CircleShareContent (WeChat Moments).
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class CircleShareContent extends BaseShareContent {
}
