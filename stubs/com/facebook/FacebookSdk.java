// Stand-in for the Facebook SDK's com.facebook.FacebookSdk.
package com.facebook;

import android.content.Context;
import android.util.Log;

public final class FacebookSdk {

    private static Context applicationContext;

    /**
     * Unlike the real SDK, this only keeps the context and logs.
     */
    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
        Log.i("Facebook", "sdk initialized for " + applicationContext.getPackageName());
    }
}
