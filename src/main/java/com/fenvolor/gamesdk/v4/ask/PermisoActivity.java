/*
 * Registers itself with the Permiso singleton when created and again on each resume, so the
 * singleton holds the instance most recently created or resumed. Every permission-request result
 * is passed to Permiso after the framework's own handling.
 */
package com.fenvolor.gamesdk.v4.ask;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

public class PermisoActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Permiso.getInstance().setActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Permiso.getInstance().setActivity(this);
    }

    @SuppressLint({ "Override", "NewApi" })
    @Override
    public void onRequestPermissionsResult(final int permsRequestCode, @NonNull final String[] permissions, @NonNull final int[] results) {
        super.onRequestPermissionsResult(permsRequestCode, permissions, results);
        // The request code, permissions and results go through unchanged, so matching a result to
        // its request is left to Permiso.
        Permiso.getInstance().onRequestPermissionResult(permsRequestCode, permissions, results);
    }
}
