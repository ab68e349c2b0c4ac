/*
 * Serves as the AIR native extension context: getFunctions hands the runtime a map from
 * ActionScript-facing names to FREFunction handlers, and the class relays Android activity events
 * to the SDK helpers. The constructor registers it with AndroidActivityWrapper for activity
 * results and state changes, and dispose removes both, so an instance keeps receiving them until
 * disposed. onActivityStateChanged routes state changes to the lifecycle methods. onActivityResult
 * feeds the update progress dialog, the share callbacks and the UMeng SSO handler, and the state
 * it shares with other classes is static.
 */
package air.ane.sdkbase;

import air.ane.log.LogConfigFunction;
import air.ane.log.LogFunction;
import air.ane.sdkbase.functions.AddNotificationFunction;
import air.ane.sdkbase.functions.GetUIDFunction;
import air.ane.sdkbase.functions.HasLoginFunction;
import air.ane.sdkbase.functions.SetBaseDataFunction;
import air.ane.sdkbase.functions.ShareFunction;
import air.ane.sdkbase.functions.UpdateFunction;
import air.ane.share.ShareHelperSEA;
import air.ane.talkingdata.TalkingDataFunction;
import air.ane.umeng.share.ShareHelper;
import air.ane.utils.RUtil;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.Log;

import com.adobe.air.ActivityResultCallBack;
import com.adobe.air.AndroidActivityWrapper;
import com.adobe.air.StateChangeCallBack;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SDKContext extends FREContext implements StateChangeCallBack, ActivityResultCallBack
														{

	/**
	 * FN_ strings name functions; only those put into the map in getFunctions are registered by
	 * this context.
	 */
	public static final String FN_ANALYTICS = "umeng_game_analytics";
	public static final String FN_INIT_UMENG_ANALYTICS = "init_umeng_analytics";
	public static final String FN_ANALYTICS_TALKING_DATA = "analytics_talking_data";

	public static final String FN_INIT = "init";
	public static final String FN_LOGIN = "login";
	public static final String FN_LOGOUT = "logout";
	public static final String FN_PAY = "pay";
	public static final String FN_SHARE = "share";
	public static final String FN_UPDATE = "call_update";
	public static final String FN_REAL_NAME_REGISTER = "real_name_register";
	public static final String FN_GET_IDFA = "get_idfa";
	public static final String FN_GET_SDK_INFO = "get_sdk_info";
	public static final String FN_SHOW_CENTER = "show_center";
	public static final String FN_EXIT = "exit";
	public static final String FN_HAS_LOGIN = "has_login";
	public static final String FN_SWITCH_ACCOUNT="switch_account";
	public static final String FN_GP_SERVICE = "gp_service";
	public static final String FN_GET_PRODUCT_INFO = "get_product_info";
	public static final String FN_CHAT = "chat";
	public static final String FN_LOG = "log";	
	
	public static final String FN_ADD_NOTIFICATION = "add_notification";
	public static final String FN_NOTIFICATION_EURO = "notification_euro"; // for EURO
	public static final String FN_NOTIFICATION_HUNTER = "notification_hunter";
	public static final String FN_SET_DATA = "set_data";
	public static final String FN_ANTI_ADDICTION = "anti_addiction";
	public static final String FN_NAVER_PAYMENT = "naver_payment";
	public static final String FN_LOG_CONFIG = "log_config";
	public static final String FN_SHOW_HELPSHIFT = "show_helpshift";
	public static final String FN_TOOL_BAR = "tool_bar";
	
	
	/**
	 * Event codes for SDKExtension.callback, as onActivityResult and onResume use SHARE_SUCCESS.
	 */
	public static final String INIT_COMPLETE = "init_complete";
	public static final String UPDATE_COMPLETE = "update_complete";
	public static final String UPDATE_STEP_EVENT = "update_step_event";
	
	public static final String LOGIN_SUCCESS = "login_success";
	public static final String LOGIN_FAIL = "login_fail";
	public static final String LOGOUT = "logout";	
	
	public static final String SHOW_EXIT_WINDOW = "show_exit_window";
	public static final String EXIT_GAME = "exit_game";
	
	public static final String PAY_CANCEL = "pay_cancel";
	public static final String PAY_FAIL = "pay_fail";
	public static final String PAY_SUCCESS = "pay_success";
	public static final String SHARE_SUCCESS = "share_success";
	public static final String SHARE_CANCEL = "share_cancel";
	public static final String PAY_REQUEST_SUBMITTED = "pay_request_submitted";
	public static final String PAY_ASYN_SMS_SENT = "pay_asyn_sms_sent";
	public static final String CHAT_EVENT = "chat_event";
	
	public static final String SWITCH_ACCOUNT = "switch_account";
	
	
	public static final String APP_START_PARAMS = "app_start_params";
	public static final String ASP_CLEAN_NOTIFICATION = "app_start_params_clean_notification";
	
	public static final String ANTI_ADDICTION_DATA = "anti_addiction_data";
	public static final String RETURN_FROM_PAY = "return_from_pay";
	
	public static final String AUTH_CODE="code";
	
	/**
	 * Read in onActivityResult: while true, returning from the video activity shows the checking
	 * dialog.
	 */
	public static boolean needCallUpdate = true;

	/**
	 * Static so the dialog outlives the call that shows it; this class creates and shows it but
	 * does not dismiss it.
	 */
	public static ProgressDialog progressDialog;
	
	/**
	 * Starts true; onStop clears it once the process is no longer in the foreground.
	 */
	protected boolean isAppForeground = true;

	protected AndroidActivityWrapper aaw;

	public SDKContext() {

		aaw = AndroidActivityWrapper.GetAndroidActivityWrapper();
		aaw.addActivityResultListener(this);
		aaw.addActivityStateChangeListner(this);
		SDKExtension.log("SKDBase context init");
		// Records the context's creation time, which SDKData.getDateKey formats as the session's
		// day.
		SDKData.startTime = System.currentTimeMillis();

	}

	@Override
	public void dispose() {
		// The null check turns a second dispose into a no-op.
		if (aaw != null) {
			aaw.removeActivityResultListener(this);
			aaw.removeActivityStateChangeListner(this);
			aaw = null;
		}
	}

	@Override
	public Map<String, FREFunction> getFunctions() {
		Map<String, FREFunction> map = new HashMap<String, FREFunction>();
		map.put(FN_SHARE, new ShareFunction());
		map.put(FN_HAS_LOGIN, new HasLoginFunction());
		map.put(FN_ADD_NOTIFICATION, new AddNotificationFunction());
		map.put(FN_SET_DATA, new SetBaseDataFunction());
		map.put(FN_UPDATE, new UpdateFunction());
		map.put(FN_LOG, new LogFunction());
		map.put(FN_LOG_CONFIG, new LogConfigFunction());
		map.put(FN_GET_IDFA, new GetUIDFunction());
		
		try
		{
			// Registers the TalkingData function only when the TalkingData SDK class is present;
			// Class.forName throws ClassNotFoundException otherwise, and the catch logs and leaves
			// the entry out.
			Class<?> CLS = Class.forName("com.tendcloud.appcpa.TalkingDataAppCpa");
		    if(CLS!=null){
		    	map.put(FN_ANALYTICS_TALKING_DATA, new TalkingDataFunction());
		    	Log.e("MOS", "ADD FN_ANALYTICS_TALKING_DATA**********");
		    }
		}
		catch ( ClassNotFoundException ex )
		{
			Log.e("ANE", "FN_ANALYTICS_TALKING_DATA error");
		}
		
		

		return map;
	}
	
	@Override
	public void onActivityStateChanged(AndroidActivityWrapper.ActivityState state) {
		// Each state goes to the lifecycle method of the same name; onStart, onRestart and onPause
		// are empty.
		switch (state) {
		case STARTED:
			onStart();
			break;
		case PAUSED:
			onPause();
			break;
		case RESTARTED:
			onRestart();
			break;
		case RESUMED:
			onResume();
			break;
		case STOPPED:
			onStop();
			break;
		case DESTROYED:
			onDestroy();
			break;
		}
	}

	private boolean isAppOnForeground() {
		// Returns a list of application processes that are running on the
		// device

		ActivityManager activityManager = (ActivityManager) getActivity().getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = getActivity().getPackageName();

		// A null list is reported as background.
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		if (appProcesses == null)
			return false;

		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			// The name of the process that this object is associated with.
			if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}

		return false;
	}

	@Override
	public void onConfigurationChanged(Configuration args) {
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The checks are independent: each request code is tested on its own, and the SSO lookup
		// below runs for every result.
		if (requestCode == SDKData.VIDEO_ACTIVITY_REQUEST_CODE) {
			if (SDKContext.needCallUpdate) {
				progressDialog = new ProgressDialog(getActivity());
				progressDialog.setMessage(RUtil.getRString(R.string.sdkcontext_checking));
				progressDialog.show();
			}
		}
		// Returning from the Twitter share activity is reported as success whatever resultCode
		// holds.
		if(requestCode==ShareHelperSEA.SHARE_TO_TWITTER_CODE){
			SDKExtension.callback(SHARE_SUCCESS);
		}
		
		// Skips SSO when the UMeng share controller was never created; otherwise the handler
		// registered for this request code, if any, receives the result.
		UMSsoHandler ssoHandler = ShareHelper.mController == null ? null : ShareHelper.mController.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	public void onStart() {

	}

	public void onRestart() {

	}

	public void onResume() {
		// Once the share board count reaches 2, success is reported 5 seconds later through a
		// Handler on the calling thread's looper; the count is reset at once, so the next resume
		// does not post again.
		if (ShareHelperSEA.shareBoardCount >= 2) {
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					SDKExtension.callback(SHARE_SUCCESS);
				}
			}, 5000);
			
			ShareHelperSEA.shareBoardCount = 0;
		}
	}

	public void onPause() {

	}

	public void onStop() {
		// Only a move to the background changes the flag; a stop while still in the foreground
		// leaves it as it is.
		if (!this.isAppOnForeground()) {
			isAppForeground = false;
		}
	}

	public void onDestroy() {
		// Releases the binding held in UpdateFunction.serviceConn when the activity is destroyed.
		if (UpdateFunction.serviceConn != null) {
			this.getActivity().unbindService(UpdateFunction.serviceConn);
		}
	}

}
