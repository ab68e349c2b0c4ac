/*
 * Passes the game's share request to Umeng by filling ShareHelper's static fields and starting a
 * share.
 */
package air.ane.sdkbase.functions;

import air.ane.sdkbase.SDKData;
import air.ane.umeng.share.ShareHelper;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

/** Shares through Umeng; takes the same arguments as ShareFunctionSEA. */
public class ShareFunction implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		String shareContent = "";
		String title = "";
		String imageUrl = "";
		int snsID = 0;
		// Arguments are read in order, so a failure stops at that point. With only two arguments,
		// snsID and shareContent are set, title and imageUrl stay empty, and SDKData.APP_URL keeps
		// its old value.
		try {
			snsID = args[0].getAsInt();
			shareContent = args[1].getAsString();
			title = args[2].getAsString();
			imageUrl = args[3].getAsString();
			SDKData.APP_URL = args[4].getAsString();
		} catch (Exception e) {
			Log.e("ANE", e.toString());
		}

		// ShareHelper reads its inputs from these static fields, so they must all be set before
		// startShare runs.
		ShareHelper.snsID = snsID;
		ShareHelper.shareContent = shareContent;
		ShareHelper.title = title;
		ShareHelper.imageUrl = imageUrl;
		ShareHelper.context = context;
		new ShareHelper().startShare();
		return null;
	}
}
