// Stand-in for the Umeng social SDK's per-platform share content (com.umeng.socialize.media).
package com.umeng.socialize.media;

public class BaseShareContent {

    protected String text;
    protected String title;
    protected String targetUrl;
    protected String appWebSite;
    protected UMImage image;

    public void setShareContent(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTargetUrl(String url) {
        this.targetUrl = url;
    }

    public void setAppWebSite(String url) {
        this.appWebSite = url;
    }

    public void setShareImage(UMImage image) {
        this.image = image;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + title + ", " + text + ", " + targetUrl + ", " + image + "]";
    }
}
