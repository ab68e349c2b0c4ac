/*
 * Keeps one Permiso per process, created lazily under the class lock by getInstance; setActivity
 * stores the activity that onRequestPermissionResult names when it logs a request's code,
 * permissions and results.
 */
package com.fenvolor.gamesdk.v4.ask;

import android.app.Activity;
import android.util.Log;

import java.util.Arrays;

/**
 * Holds the activity that asks for permissions and receives the answers PermisoActivity hands on.
 */
public final class Permiso {
    private static Permiso instance;

    private Activity activity;

    private Permiso() {
    }

    public static synchronized Permiso getInstance() {
        if (instance == null) {
            instance = new Permiso();
        }
        return instance;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Only logs; the activity printed is whatever setActivity last stored, or null if it was never
     * called.
     */
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] results) {
        Log.i("Permiso", "request " + requestCode + " of " + activity + ": " + Arrays.toString(permissions) + " -> " + Arrays.toString(results));
    }
}
