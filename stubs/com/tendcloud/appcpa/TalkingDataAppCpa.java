// Stand-in for the TalkingData ad-tracking SDK's com.tendcloud.appcpa.TalkingDataAppCpa: each
// event is recorded in the Android log under the tag "TalkingData".
package com.tendcloud.appcpa;

import android.content.Context;
import android.util.Log;

public final class TalkingDataAppCpa {

    private static final String TAG = "TalkingData";

    public static void init(Context context, String appId, String channelId) {
        Log.i(TAG, "init " + appId + " channel " + channelId);
    }

    public static void onLogin(String accountId) {
        Log.i(TAG, "login " + accountId);
    }

    public static void onCreateRole(String roleName) {
        Log.i(TAG, "createRole " + roleName);
    }

    public static void onPay(String accountId, String orderId, int amount, String currencyType, String payType) {
        Log.i(TAG, "pay " + accountId + " " + orderId + " " + amount + " " + currencyType + " " + payType);
    }
}
