// Stand-in for the DataEye analytics SDK's com.dataeye.DCAgent: the UID is the device's ANDROID_ID.
package com.dataeye;

import android.content.Context;
import android.provider.Settings;

public final class DCAgent {

    public static String getUID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
