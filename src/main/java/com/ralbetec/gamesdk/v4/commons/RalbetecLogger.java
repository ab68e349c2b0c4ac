/*
 * Forwards to android.util.Log only while the stored log_enabled setting is true; it checks on
 * every call, so a change takes effect at the next message.
 */
package com.ralbetec.gamesdk.v4.commons;

import android.util.Log;

/**
 * The SDK's log: quiet unless the check-in switched debug on.
 */
public final class RalbetecLogger {
    /**
     * Its init must have run, since each check reads its SharedPreferences.
     */
    private final RalbetecPreferencesHelper preferences;

    public RalbetecLogger(RalbetecPreferencesHelper preferences) {
        this.preferences = preferences;
    }

    public void verbose(String tag, String msg) {
        if (preferences.isLogEnabled()) {
            Log.v(tag, msg);
        }
    }

    /**
     * d and e are short names for debug and error, with the same check.
     */
    public void d(String tag, String msg) {
        debug(tag, msg);
    }

    public void debug(String tag, String msg) {
        if (preferences.isLogEnabled()) {
            Log.d(tag, msg);
        }
    }

    public void info(String tag, String msg) {
        if (preferences.isLogEnabled()) {
            Log.i(tag, msg);
        }
    }

    public void e(String tag, String msg) {
        error(tag, msg);
    }

    public void error(String tag, String msg) {
        if (preferences.isLogEnabled()) {
            Log.e(tag, msg);
        }
    }
}
