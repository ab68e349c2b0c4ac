/*
 * Reads five share arguments from the AIR caller (platform id, text, title, image path and app
 * URL), copies them into the static fields of ShareHelperSEA and starts a share. If reading fails
 * partway, the values read so far are kept, the rest stay at their defaults, and the share still
 * starts.
 */
package air.ane.share;

import air.ane.sdkbase.SDKData;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class ShareFunctionSEA implements FREFunction
{

    @Override
    public FREObject call(FREContext freContext, FREObject[] freObjects) {
        String shareContent = "";
        // The title defaults to the app name resource, so it still has a value when the title
        // argument cannot be read.
        String title = freContext.getActivity().getString(SDKData.appNameID);
        String imageUrl="";
        int snsID=0;
        try {
            snsID = freObjects[0].getAsInt();
            shareContent = freObjects[1].getAsString();
            title = freObjects[2].getAsString();
            imageUrl = freObjects[3].getAsString();
            // The app URL goes into shared SDKData, where ShareHelperSEA.startShare later reads it
            // back into app_url.
            SDKData.APP_URL = freObjects[4].getAsString();
        }
        catch (Exception e)
        {
            Log.e("ANE",e.toString());
        }

        ShareHelperSEA.snsID = snsID;
        // The URL is appended on its own line after the text: content "hi" with URL U becomes
        // "hi\r\nU".
        ShareHelperSEA.shareContent = shareContent + "\r\n" + SDKData.APP_URL;
        ShareHelperSEA.imageUrl = imageUrl;
        ShareHelperSEA.title = title;
        ShareHelperSEA.context = freContext;
        new ShareHelperSEA().startShare();
        return null;
    }
}
