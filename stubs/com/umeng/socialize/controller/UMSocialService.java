// Stand-in for the Umeng social SDK's com.umeng.socialize.controller.UMSocialService. No post can
// reach a social network here: postShare reports straight back to its listener.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMImage;

public class UMSocialService {

    /** The code a post reports when no platform was chosen. */
    public static final int CODE_NO_PLATFORM = 40000;

    private final SocializeEntity entity;
    private String shareContent;
    private UMImage shareImage;
    private BaseShareContent shareMedia;

    UMSocialService(String descriptor) {
        entity = new SocializeEntity(descriptor);
    }

    public SocializeConfig getConfig() {
        return SocializeConfig.getSocializeConfig();
    }

    public void setShareContent(String text) {
        shareContent = text;
    }

    public void setShareImage(UMImage image) {
        shareImage = image;
    }

    /**
     * Ignored here; the Umeng SDK sets the app website for that platform.
     */
    public void setAppWebSite(SHARE_MEDIA platform, String url) {
    }

    public void setShareMedia(BaseShareContent media) {
        shareMedia = media;
    }

    public void postShare(Activity activity, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        listener.onStart();
        Log.i("Umeng", "post to " + platform + ": " + shareContent + " " + shareImage + " " + shareMedia);
        listener.onComplete(platform, platform == null ? CODE_NO_PLATFORM : 200, entity);
    }
}
