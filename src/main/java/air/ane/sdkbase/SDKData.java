/*
 * Holds the extension's shared state in static fields: the FREContext, login and player data,
 * resource IDs and keys read from the manifest. initData fills the package-derived fields from the
 * context's activity, so SDKData.context must be set before it runs.
 */
package air.ane.sdkbase;

import air.ane.utils.RUtil;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.umeng.socialize.common.SocializeConstants;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SDKData {

	public static final String MOS_FOLDER = "MOSDATA";
	public static final String UMENG_SHARE_DESCRIPTOR = "com.umeng.share";
	/**
	 * Request code of the video activity; SDKContext.onActivityResult shows the update-check
	 * dialog when a result carries it.
	 */
	public static final int VIDEO_ACTIVITY_REQUEST_CODE = 2147474646;
	public static FREContext context;

	//user data
	public static boolean hasLogin = false;
	public static String token = "none";
	public static String userID = "none";
	public static String userName;
	public static String notifyUrl;
	public static String packageName;
	public static String WECHAT_APPKEY;
	public static String QZONE_APPKEY;
	public static String APP_URL;
	public static String teamName="ifnt";
	public static String teamID="tinft";
	public static String level;
	public static String serverName="svrname";
	public static String serverID="svr123";
	public static String gem;
	public static String CHANNEL;
	
	public static int appNameID = 0;
	public static int appIconID = 0;
	
	public static String GOOGLE_CLIENT_ID;
	
	public static boolean isFTPEnable = true;
	public static boolean isLogEnable = true;
	
	/**
	 * Set by the SDKContext constructor; stays 0 until then.
	 */
	public static long startTime = 0;

	@SuppressLint("SimpleDateFormat")
	public static SimpleDateFormat mdateFormat = new SimpleDateFormat("yyyy-MM-dd");
	
	/**
	 * Formats startTime as yyyy-MM-dd in the device's default time zone; before an SDKContext is
	 * created it gives the day of the epoch.
	 */
	public static String getDateKey(){
		
		return mdateFormat.format(new Date(SDKData.startTime));
	}
	
	public static boolean isLogined = false;
	public static boolean isChina = false;
	public static String testData = "";
	

	public static void initData() {
		
		
		// getIdentifier returns 0 when icon or app_name is missing.
		Activity context = SDKData.context.getActivity();
		SDKData.packageName = context.getPackageName();
		SDKData.appIconID = context.getResources().getIdentifier("icon", "drawable",
				packageName);
		SDKData.appNameID = context.getResources().getIdentifier("app_name", "string",
				packageName);

		ApplicationInfo appInfo = null;
		// WECHAT_APPKEY and GOOGLE_CLIENT_ID are read before the UMeng check, so they stay set
		// when that class is absent; a missing metaData bundle throws into the catch, which logs
		// and leaves isChina unchanged.
		try {
			appInfo = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			SDKData.WECHAT_APPKEY = appInfo.metaData.getString("WECHAT_ID");
			SDKData.GOOGLE_CLIENT_ID = appInfo.metaData.getString("GOOGLE_CLIENT_ID");
			
			// isChina becomes true only when the UMeng Socialize class loads; when it is absent,
			// Class.forName throws ClassNotFoundException into the catch.
			Class<?> CLS = Class.forName("com.umeng.socialize.common.SocializeConstants");
		    if(CLS!=null){
		    	SocializeConstants.APPKEY = appInfo.metaData.getString("UMENG_APPKEY");
		    	Log.w("MOS", "SocializeConstants.APPKEY:"+SocializeConstants.APPKEY);
		    	isChina = true;
		    }
		} catch (Exception e) {
			Log.w("MOS", "initData: SocializeConstants "+e.toString());
		}
		
		// Runs even when reading the meta-data failed.
		RUtil.init();
	}
	
	/**
	 * Builds a multi-line dump of the user and app fields for logging.
	 */
	public static String toStaticString(){
		
		return "hasLogin"+ SDKData.hasLogin+ " "+
		"\ntoken:"+ SDKData.token+
		"userID:"+ SDKData.userID+ " "+
		"\nnotifyUrl:"+ SDKData.notifyUrl+ " "+
		"\nuserName:"+ SDKData.userName+ " "+
		"\nteamName:"+ SDKData.teamName+ " "+
		"\npackageName:"+ SDKData.packageName+ " "+
		"\nWECHAT_APPKEY:"+ SDKData.WECHAT_APPKEY+ " "+
		"\nQZONE_APPKEY:"+ SDKData.QZONE_APPKEY+ " "+
		"\nAPP_URL:"+ SDKData.APP_URL+ " "+
		"\nteamID:"+ SDKData.teamID+ " "+
		"\nlevel:"+ SDKData.level+ " "+
		"\nserverName:"+ SDKData.serverName+ " "+
		"\nserverID:"+ SDKData.serverID+ " "+
		"\ngem:"+ SDKData.gem;		
		
		
		
	}

}
