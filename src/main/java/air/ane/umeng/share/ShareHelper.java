/*
 * Posts text, an image and an app link to one of four social platforms through the Umeng social
 * service. The caller fills the static fields and then calls startShare. startShare replaces the
 * shared service and configures its SSO handlers, removed platforms and ordering, and sets the
 * common content and image. choosePlatform then picks platform-specific content from snsID. The
 * post runs with a listener that reports success or cancel back to AIR.
 */
package air.ane.umeng.share;

import air.ane.sdkbase.SDKData;
import air.ane.sdkbase.SDKExtension;

import android.widget.Toast;

import com.adobe.fre.FREContext;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.RenrenShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.TencentWbShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;

import java.io.File;

public class ShareHelper
{

    public static int snsID = 0;//分享到哪推送目标
    /**
     * Static and replaced on every startShare, so it always holds the service for the most recent
     * share.
     */
    public static UMSocialService mController;
    public static String app_url; // string 形式的应用地址
    public static String title; //分享的标题
    public static String shareContent; //分享的内容
    public static FREContext context = null;
    public static String imageUrl;

    /**
     * Stays null unless snsID matches one of the cases in choosePlatform.
     */
    private SHARE_MEDIA currentShareMedia; // 记录当前的分享媒体
    private UMImage shareImage; //分享的图片
    private SocializeListeners.SnsPostListener listener = new SocializeListeners.SnsPostListener()
    {
        @Override
        public void onStart()
        {
            SDKExtension.log("on umeng share start");
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity)
        {
            // Status 200 counts as success; any other code, including errors, is reported to AIR
            // as a cancel.
            if (eCode == 200)
            {
                SDKExtension.callback("share_success");
            }
            else
            {
                cancelShare();
            }
        }
    };

    public void startShare()
    {

        // The controller is fetched under a fixed descriptor string before any configuration is
        // applied.
        mController = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
        //设置新浪
        mController.getConfig().setSsoHandler(new SinaSsoHandler());
        mController.getConfig().setSsoHandler(new TencentWBSsoHandler());

        //移除平台
        mController.getConfig().removePlatform(new SHARE_MEDIA[]{
                SHARE_MEDIA.DOUBAN,
                SHARE_MEDIA.EMAIL,
                SHARE_MEDIA.GOOGLEPLUS,
                SHARE_MEDIA.YIXIN_CIRCLE,
                SHARE_MEDIA.FACEBOOK,
                SHARE_MEDIA.INSTAGRAM,
                SHARE_MEDIA.SMS,
                SHARE_MEDIA.LAIWANG_DYNAMIC,
                SHARE_MEDIA.TWITTER,
                SHARE_MEDIA.YIXIN,
                SHARE_MEDIA.QZONE
        });
        mController.getConfig().setPlatformOrder(new SHARE_MEDIA[] {
                SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.QZONE,
                SHARE_MEDIA.SINA,
                SHARE_MEDIA.RENREN,
                SHARE_MEDIA.TENCENT,
        });

        // Common text and image are set first; the platform-specific media set in choosePlatform
        // carry their own copies for the chosen platform.
        mController.setShareContent(shareContent);
        File file = new File(imageUrl);
        // shareImage must exist before choosePlatform, because each init method attaches it to its
        // platform content.
        shareImage = new UMImage(context.getActivity(), file);

        mController.setShareImage(shareImage);
        // app_url must be assigned before choosePlatform, since every init method uses it as the
        // target link.
        app_url = SDKData.APP_URL;


        choosePlatform();

        // Clears listeners left on the shared config by earlier shares; this share's listener is
        // handed directly to postShare.
        mController.getConfig().cleanListeners();

            /*
             * 添加分享平台监听
             */
        mController.postShare(context.getActivity(), currentShareMedia, listener);

    }

    private void choosePlatform()
    {
        // Id 11 selects Sina Weibo, 12 Tencent Weibo, 13 Renren and 15 WeChat Moments; any other
        // id leaves currentShareMedia as it was, null on a fresh helper.
        switch (snsID)
        {
            case 11:
                currentShareMedia = SHARE_MEDIA.SINA;
                initWeibo();
                break;
            case 12:
                currentShareMedia = SHARE_MEDIA.TENCENT;
                initTXWB();
                break;
            case 13:
                currentShareMedia = SHARE_MEDIA.RENREN;
                initRenren();
                break;
            case 15:
                currentShareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
                initWechat();
                break;
        }
    }

    private void initRenren()
    {
        // Renren also gets the app website set on the controller itself, not only on its content
        // object.
        this.mController.setAppWebSite(SHARE_MEDIA.RENREN, app_url);
        RenrenShareContent renrenShareContent = new RenrenShareContent();
        renrenShareContent.setAppWebSite(app_url);
        renrenShareContent.setTargetUrl(app_url);
        renrenShareContent.setShareContent(shareContent);
        renrenShareContent.setTitle(title);
        renrenShareContent.setShareImage(shareImage);

        this.mController.setShareMedia(renrenShareContent);
    }



    //分享到微博,在分享微博时设置文本、图片、点击跳转链接，以及分享的文本内容
    private void initWeibo()
    {
        SinaShareContent sinaShareContent = new SinaShareContent();
        sinaShareContent.setShareImage(shareImage);
        sinaShareContent.setShareContent(shareContent);
        sinaShareContent.setAppWebSite(app_url);
        sinaShareContent.setTargetUrl(app_url);
        sinaShareContent.setTitle(title);
        this.mController.setShareMedia(sinaShareContent);
    }

    //分享到腾讯微博
    private void initTXWB()
    {
        TencentWbShareContent tencentWbShareContent = new TencentWbShareContent();
        tencentWbShareContent.setTargetUrl(app_url);
        tencentWbShareContent.setShareImage(shareImage);
        tencentWbShareContent.setShareContent(shareContent);
        tencentWbShareContent.setTitle(title);
        this.mController.setShareMedia(tencentWbShareContent);
    }

    //初始化微信
    private void initWechat()
    {
        // The WeChat handler is built with the app key from SDKData, set to post to Moments rather
        // than a chat, and registered before its content is set.
        UMWXHandler wxCircleHandler = new UMWXHandler(context.getActivity(), SDKData.WECHAT_APPKEY);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();

        // The Moments content carries the title, image and link, but not shareContent.
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setTitle(title);
        circleMedia.setShareImage(shareImage);
        circleMedia.setTargetUrl(app_url);
        mController.setShareMedia(circleMedia);
    }


    /**
     * Sends "share_cancel" to the AIR side and shows a short toast.
     */
    private void cancelShare()
    {
        SDKExtension.callback("share_cancel");
        Toast.makeText(context.getActivity(), "取消分享", Toast.LENGTH_SHORT).show();
    }
}
