package com.ralbetec.gamesdk.v4.callback;

import android.util.Log;

import com.ralbetec.gamesdk.v4.model.RalbetecPaymentResult;
import com.ralbetec.gamesdk.v4.model.RalbetecUserLoginResult;

/**
 * What the SDK tells the game; each method runs at its moment and logs by default.
 */
public abstract class RalbetecGameSDKCallback {
    private static final String TAG = "RalbetecGameSDK";

    /**
     * result must not be null, because the default reads its username.
     */
    public void onUserLoginSuccess(RalbetecUserLoginResult result) {
        Log.i(TAG, "login success " + result.username);
    }

    public void onUserLoginError(String error) {
        Log.i(TAG, "login error " + error);
    }

    public void onUserLogout(String user) {
        Log.i(TAG, "logout " + user);
    }

    public void onCloseLoginView() {
        Log.i(TAG, "login view closed");
    }

    public void onOpenPaymentView() {
        Log.i(TAG, "payment view opened");
    }

    public void onClosePaymentView() {
        Log.i(TAG, "payment view closed");
    }

    public void onPackageSelected(String paymentPackage) {
        Log.i(TAG, "package selected " + paymentPackage);
    }

    /** The state sent with the payment request of this package. */
    public String getPaymentState(String paymentPackage) {
        // Null unless a game overrides this method.
        return null;
    }

    /**
     * paymentResult must not be null, because the default reads its transactionId.
     */
    public void onPaymentSuccess(RalbetecPaymentResult paymentResult, String paymentState) {
        Log.i(TAG, "payment success " + paymentResult.transactionId);
    }
}
