/*
 * Starts the Ralbetec game SDK and turns its callbacks into string events sent through
 * SDKExtension.callback. call runs the base InitSDK work, sets SDKData.hasLogin and clears
 * SDKContext.needCallUpdate. It then sets the SDK display options, sends a view and an event, and
 * registers the callback through configure before starting the video.
 */
package air.ane.gmo;

import air.ane.sdkbase.SDKContext;
import air.ane.sdkbase.SDKData;
import air.ane.sdkbase.SDKExtension;
import air.ane.sdkbase.functions.InitSDK;

import android.content.pm.PackageInfo;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.ralbetec.gamesdk.v4.callback.RalbetecGameSDKCallback;
import com.ralbetec.gamesdk.v4.core.RalbetecGameSDK;
import com.ralbetec.gamesdk.v4.model.RalbetecPaymentResult;
import com.ralbetec.gamesdk.v4.model.RalbetecUserLoginResult;

public class InitGMOSDK extends InitSDK{
	/**
	 * Login, logout and payment events become callback strings, and messages that carry data put
	 * it after the "{|}" separator. The other overrides only defer to the base callback or do
	 * nothing.
	 */
	private RalbetecGameSDKCallback ralbetecSDKCallback = new RalbetecGameSDKCallback(){
		
		@Override
        public void onUserLogout(String user) {
			SDKExtension.callback("switch_account");
        }
		
		@Override
        public void onUserLoginError(String error) {
            super.onUserLoginError(error);
            SDKExtension.callback("login_fail");
        }
		
		@Override
		public void onUserLoginSuccess(RalbetecUserLoginResult result) {
			// Reports success through LoginFunction.onLoginSuccess, which reads the user info from
			// the SDK singleton rather than from this result.
			LoginFunction.onLoginSuccess();
		}

		@Override
		public String getPaymentState(String paymentPackage) {
			return null;
		}

		@Override
		public void onCloseLoginView() {
			super.onCloseLoginView();
		}

		@Override
		public void onClosePaymentView() {
		}
		
		@Override
		public void onPackageSelected(String paymentPackage) {
		    super.onPackageSelected(paymentPackage);
		}
		
		@Override
		public void onPaymentSuccess(RalbetecPaymentResult paymentResult,
				String paymentState) {
			super.onPaymentSuccess(paymentResult, paymentState);
			// Example: transaction ID T123 produces the message "pay_success{|}T123".
			SDKExtension.callback("pay_success{|}" + paymentResult.transactionId);
		}

		@Override
		public void onOpenPaymentView() {
			super.onOpenPaymentView();
		}
		
	};

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		super.call(context, args);
		
		SDKData.hasLogin = true;
		SDKContext.needCallUpdate = false;
		
		RalbetecGameSDK.getInstance()
				.setSDKButtonVisibility(true)
				.setHidePaymentView(true)
				.setKeepLoginSession(true)
				.setAutoShowLoginDialog(false)
				.useSmallSDKButton();
		// Stays 0 if the package lookup throws, and the view name then ends in " 0".
		int versionCode = 0;
		try {
			PackageInfo pi = context.getActivity().getPackageManager().getPackageInfo(context.getActivity().getPackageName(), 0);
			versionCode = pi.versionCode;
		} catch (Exception e) {
			Log.e("ANE", e.toString());
		}
		
		RalbetecGameSDK.getInstance().sendView("Football Master - Chain Eleven " + versionCode);
		RalbetecGameSDK.getInstance().sendEvent("Start Game", "Open Application", "My custom label");
		// configure gets the activity and the callback after the options and tracking calls on the
		// same singleton.
		RalbetecGameSDK.getInstance().configure(context.getActivity(), ralbetecSDKCallback);
		
		startVideo();
		
		return null;
	}
}
