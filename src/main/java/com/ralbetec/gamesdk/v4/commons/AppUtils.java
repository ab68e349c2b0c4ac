/*
 * Static helpers that read device and app facts from the Android framework, start the package
 * installer, and read and write UTF-8 text files under PathConstants.ROOT_DIR. Every writer goes
 * through write, which creates the package directory, then overwrites or appends, and logs instead
 * of throwing on I/O failure. readFromFile returns null on I/O failure, so callers must test for
 * null. Streams are closed through close, which skips null and logs close errors.
 */
package com.ralbetec.gamesdk.v4.commons;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;

import com.ralbetec.gamesdk.v4.core.RalbetecGameSDK;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Device, app and file helpers. The SDK's files are PathConstants.ROOT_DIR + package + "/" + name.
 */
public final class AppUtils {
    private static final String TAG = "AppUtils";

    private AppUtils() {
    }

    /** Pictures held as Base64 text are not decoded: a plain placeholder. */
    public static Bitmap base64ToBitmap(String base64) {
        // Returns a new blank 1x1 ARGB_8888 bitmap whatever the input, null included.
        return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    }

    /** As base64ToBitmap. */
    public static Bitmap stringToBitmap(String text) {
        return base64ToBitmap(text);
    }

    public static int dpToPx(Context context, int dp) {
        // Scales by the display density and rounds: 10 dp at density 2.0 gives 20 px, and 1 dp at
        // 1.5 gives 1.5, rounded to 2.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public static boolean isTablet(Context context) {
        // Masks the size bits out of screenLayout, so large and xlarge screens count as tablets
        // and small and normal ones do not.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty version instead of an exception when the package lookup fails.
            return "";
        }
    }

    public static String getCurrentActivityName(Context context) {
        // The class name of the passed context, so an Activity gives its own class; null gives an
        // empty string.
        return context == null ? "" : context.getClass().getName();
    }

    public static String getCurrentTime() {
        // Locale.US keeps the digits ASCII whatever the device locale; the time is in the device's
        // default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getOsVersion(Context context) {
        // The context is not used; the release string comes from Build.
        return Build.VERSION.RELEASE;
    }

    public static boolean isAppInstalled(String packageName, PackageManager packageManager) {
        try {
            // The lookup throws NameNotFoundException when the package is not installed, which
            // gives false below.
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void installApk(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets a context that is not an activity start the installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    public static void writeFile(String text, String packageName, String fileName) {
        // append is false, so an existing file is replaced.
        write(new File(PathConstants.ROOT_DIR + packageName, fileName), text, false);
    }

    public static void saveToFile(String text, String packageName, String fileName) {
        writeFile(text, packageName, fileName);
    }

    /** Writes the file of this name for the configured game, the one readFromFile(packageName, fileName) reads. */
    public static void saveToFile(String text, String fileName, boolean append) {
        // Uses the package of RalbetecGameSDK's appContext, so that context must be set before
        // this runs; with append true the text goes after the existing content.
        write(new File(PathConstants.ROOT_DIR + RalbetecGameSDK.getInstance().appContext.getPackageName(), fileName), text, append);
    }

    private static void write(File file, String text, boolean append) {
        // Creates the package directory first; if it cannot be made, the open below fails and the
        // error is logged.
        file.getParentFile().mkdirs();
        OutputStream out = null;
        try {
            out = new FileOutputStream(file, append);
            // UTF-8, matching what readFromFile decodes.
            out.write(text.getBytes("UTF-8"));
        } catch (IOException e) {
            // Failures are only logged; the caller cannot tell that the write failed.
            Log.e(TAG, "write " + file + ": " + e);
        } finally {
            close(out);
        }
    }

    /** The file's text, or null when it cannot be read. */
    public static String readFromFile(String packageName, String fileName) {
        InputStream in = null;
        try {
            in = new FileInputStream(new File(PathConstants.ROOT_DIR + packageName, fileName));
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Reads in 4 KB chunks until read returns -1; a 10,000-byte file takes reads of 4096,
            // 4096 and 1808 bytes.
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        } catch (IOException e) {
            // FileNotFoundException is an IOException, so a missing file also gives null.
            return null;
        } finally {
            close(in);
        }
    }

    public static boolean deleteFile(String path) {
        // False when nothing was deleted, for example when the path does not exist.
        return new File(path).delete();
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Log.e(TAG, e.toString());
            }
        }
    }
}
