/*
 * Shares an image with a caption or text through one of three native apps, chosen by a numeric id
 * in static fields that the caller must fill before calling startShare. startShare first tries to
 * copy the image to a fixed file on external storage and then dispatches on snsID. Twitter and
 * Instagram are launched with send intents aimed at their packages, using request codes for the
 * activity result. Facebook goes through the SDK share dialog, whose cancel callback reports back
 * to AIR. When the target app is missing, a toast is shown and shareBoardCount drops from 2 to 0.
 */
package air.ane.share;

import air.ane.sdkbase.R;
import air.ane.sdkbase.SDKData;
import air.ane.sdkbase.SDKExtension;
import air.ane.utils.AppUtil;
import air.ane.utils.RUtil;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.adobe.fre.FREContext;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class ShareHelperSEA
{

    private static final String TWITTER_PACKAGE_NAME = "com.twitter.android"; // 分享到twitter应用的包名	
    private static final String FACEBOOK_PACKAGE_NAME = "com.facebook.katana"; // 分享到facebook应用的包名
    private static final String INSTAGRAM_PACKAGE_NAME = "com.instagram.android"; // 分享到Instagram应用的包名

    private static final String MIME_TYPE_PLAIN_TEXT = "text/plain";	// 普通文本类型的intent.type是"text/plain"
    private static final String MIME_TYPE_JPEG = "image/jpeg";		// jpeg格式图片


    public static int snsID = 0;//分享到哪推送目标
    public static String app_url; // string 形式的应用地址
    public static String title; //分享的标题
    public static String shareContent; //分享的内容
    public static FREContext context = null;
    public static String imageUrl;
    /**
     * Set to 2 at the start of every share and reset to 0 whenever the chosen app is not
     * installed.
     */
    public static int shareBoardCount = 0;

    /**
     * Request codes passed to startActivityForResult, so the activity's result handling can tell
     * the Twitter and Instagram shares apart.
     */
    public static final int SHARE_TO_TWITTER_CODE = 8000;
    public static final int SHARE_TO_INSTAGRAM_CODE = 8001;
    /**
     * Static, so it is created once, together with the SDK initialisation, on the first Facebook
     * share and then reused for every later dialog.
     */
    public static CallbackManager callbackManager;
    /**
     * Per instance, and every call creates a new helper, so the dialog and its callback are
     * rebuilt on each Facebook share.
     */
    private ShareDialog shareDialog;

    public void startShare()
    {

        // The image is first copied to a fixed path on external storage, and imageUrl is repointed
        // there by copyImageFile once the copy is done; a missing source file or a failed copy is
        // ignored and imageUrl keeps the caller's path.
        app_url = SDKData.APP_URL;
        File jpgFile = new File(imageUrl);

        try
        {
            // A missing source file throws here, which skips the copy; imageUrl then keeps the
            // caller's path.
            FileInputStream fis = new FileInputStream(jpgFile);
            copyImageFile(fis);

        }
        catch (FileNotFoundException e)
        {
        }

        shareBoardCount = 2;
        // Id 22 selects Twitter, 21 Facebook and 27 Instagram; any other id does nothing after the
        // copy.
        switch (snsID)
        {
            case 22:
            shareToTwitter();
            break;
            case 21:
               shareToFacebook();
            break;
            case 27:
                shareToInstagram();
                break;
        }
    }

    /**
     * 分享到Instagram
     */
    private void shareToInstagram()
    {
        if (!AppUtil.isAppInstalled(context.getActivity(), INSTAGRAM_PACKAGE_NAME))
        {
            Toast.makeText(context.getActivity(),RUtil.getRString(R.string.share_helper_instagram_app_not_installed), Toast.LENGTH_LONG).show();
            shareBoardCount = 0;
        }
        else
        {
            Intent share = new Intent(Intent.ACTION_SEND);
            // A wildcard image type combined with setPackage sends the intent only to Instagram;
            // the title, not shareContent, goes in as the text.
            share.setType("image/*");
            File media = new File(imageUrl);
            Uri uri = Uri.fromFile(media);
            share.putExtra(Intent.EXTRA_STREAM, uri);
            share.putExtra(Intent.EXTRA_TEXT, title);
            share.setPackage(INSTAGRAM_PACKAGE_NAME);
            context.getActivity().startActivityForResult(share, SHARE_TO_INSTAGRAM_CODE);
        }
    }

    private void shareToFacebook()
    {
        if (!AppUtil.isAppInstalled(context.getActivity(), FACEBOOK_PACKAGE_NAME))
        {
            Toast.makeText(context.getActivity(),RUtil.getRString(R.string.share_helper_facebook_app_not_installed), Toast.LENGTH_LONG).show();
            shareBoardCount = 0;
        } else
        {
            // The SDK is initialised before the callback manager is created; the null check keeps
            // this to once per process.
            if(callbackManager==null)
            {
                FacebookSdk.sdkInitialize(context.getActivity());
                callbackManager = CallbackManager.Factory.create();
            }
            if (shareDialog == null)
            {
                shareDialog = new ShareDialog(context.getActivity());
                shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>()
                {
                    // Only a cancel is reported back to AIR; success and error are just logged.
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        Log.e("MOS", "FacebookSdk success");
                    }

                    @Override
                    public void onCancel() {
                        Log.e("MOS", "FacebookSdk onCancel");
                        cancelShare();
                    }

                    @Override
                    public void onError(FacebookException error) {
                        Log.e("MOS", "FacebookSdk error");
                    }
                });
            }
            File jpgFile = new File(imageUrl);
            Uri uri = Uri.fromFile(jpgFile);
            // The photo is given as a file URI built from imageUrl, which points at the copied
            // file when the copy succeeded.
            SharePhoto photo = new SharePhoto.Builder()
                    .setCaption(title)
                    .setImageUrl(uri)
                    .build();

            SharePhotoContent content = new SharePhotoContent.Builder()
                    .addPhoto(photo)
                    .build();

            shareDialog.show(content);
        }
    }

    private void shareToTwitter()
    {
        boolean hasTwitter = AppUtil.isAppInstalled(context.getActivity(), TWITTER_PACKAGE_NAME);
        //如果有twitter 就打开这个应用 确保不会调用到系统的弹框选择其他应用
        if (hasTwitter)
        {
            File media = new File(imageUrl);
            Uri uri = Uri.fromFile(media);
            // The second setType replaces the first, so the intent is typed image/jpeg while
            // carrying both the text and the image stream.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, shareContent);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType("image/jpeg");
            // The first resolved activity whose package starts with the Twitter package name
            // becomes the explicit target; if none match, the intent stays implicit and the system
            // may offer other apps.
            List<ResolveInfo> resolvedInfoList = context.getActivity().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resolvedInfoList) {
                if (resolveInfo.activityInfo.packageName.startsWith(TWITTER_PACKAGE_NAME)) {
                    intent.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
                    break;
                }
            }
            context.getActivity().startActivityForResult(intent,SHARE_TO_TWITTER_CODE);
        }
        else
        {
            Toast.makeText(context.getActivity(), RUtil.getRString(R.string.share_helper_twitter_app_not_installed), Toast.LENGTH_LONG).show();
            shareBoardCount = 0;
        }

    }


    /**
     * Sends "share_cancel" to the AIR side and shows a short toast.
     */
    private void cancelShare()
    {
      SDKExtension.callback("share_cancel");
        Toast.makeText(context.getActivity(), "cancel share", Toast.LENGTH_SHORT).show();
    }




    /**
     * 复制shareImage到SD卡
     * @param inStream
     */
    private void copyImageFile(InputStream inStream)
    {
        FileOutputStream fs = null;
        try {
            int byteread = 0;
            // Each share overwrites this fixed path; if the MOSDATA directory does not exist,
            // createNewFile throws, the exception is logged, and imageUrl keeps its old value.
            String copyUrl = Environment.getExternalStorageDirectory().getPath() + "/MOSDATA/share.jpg";
            File jpgFile = new File(copyUrl);
            jpgFile.createNewFile();
            fs = new FileOutputStream(jpgFile);
            byte[] buffer = new byte[1024];
            // read returns -1 at the end of the stream; a 0-byte read falls back to a single-byte
            // read, whose -1 also ends the loop, so the loop cannot spin without progress.
            while ((byteread = inStream.read(buffer)) != -1) {
                if(byteread != 0){
                    fs.write(buffer, 0, byteread);
                } else {
                    int oneByte = inStream.read();
                    if(oneByte < 0){
                        break;
                    } else {
                        fs.write(oneByte);
                    }
                }
            }
            // The output is closed before imageUrl is switched, so the path only ever names a
            // fully written file; the finally block closes it again along with the input stream.
            fs.close();
            imageUrl = copyUrl;
        } catch (Exception e)
        {
            Log.e("ANE", "++--copyImageFile--++" + e.toString());
        } finally {
            try {
                if (fs != null) fs.close();
                inStream.close();
            } catch (IOException e) {
            }
        }
    }

}
