/*
 * Downloads one URL into the app's external files directory on a background thread. Meanwhile a
 * non-cancelable horizontal progress dialog shows the percent done. execute takes the URL as its
 * first argument. setCallback belongs before execute, since onPostExecute reports only to the
 * callback present at that moment. The result is the saved file's absolute path, or null for a
 * non-200 status or any exception, which leads to onDownloadFailed.
 */
package com.ralbetec.gamesdk.v4.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.ralbetec.gamesdk.v4.callback.DownloadCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file off the main thread under a progress dialog and tells the DownloadCallback
 * where it went.
 */
public final class PaymentMethod extends AsyncTask<String, Integer, String> {
    private final Activity activity;
    private final ProgressDialog progressDialog;
    private DownloadCallback callback;

    /**
     * The dialog is built here, so the constructor must run on a thread that may create views,
     * normally the main one.
     */
    public PaymentMethod(Activity activity, String message) {
        this.activity = activity;
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(message);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
    }

    public void setCallback(DownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        progressDialog.show();
    }

    @Override
    protected String doInBackground(String... urls) {
        HttpURLConnection conn = null;
        try {
            // Only urls[0] is used; any further arguments are ignored.
            conn = (HttpURLConnection) new URL(urls[0]).openConnection();
            // Any status other than 200 returns null and writes no file.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            // This is -1 when the server sends no length, and then no progress is published.
            int length = conn.getContentLength();
            String name = new File(new URL(urls[0]).getPath()).getName();
            File file = new File(activity.getExternalFilesDir(null), name.length() == 0 ? "download.apk" : name);
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int total = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    total += n;
                    // For example, with a length of 2,000,000 and 500,000 bytes read, it publishes
                    // 500000 * 100 / 2000000 = 25.
                    if (length > 0) {
                        publishProgress(total * 100 / length);
                    }
                }
            } finally {
                // Both streams close even if a read or write throws; the exception then reaches
                // the outer catch.
                out.close();
                in.close();
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            Log.e("PaymentMethod", "download failed: " + e);
            return null;
        } finally {
            // Runs on every path, including the early return for a non-200 status.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        progressDialog.setProgress(progress[0]);
    }

    @Override
    protected void onPostExecute(String path) {
        // Dismissal is skipped while the activity is finishing, since the dialog's window may
        // already be gone.
        if (progressDialog.isShowing() && !activity.isFinishing()) {
            progressDialog.dismiss();
        }
        // With no callback, the result is dropped once the dialog has closed.
        if (callback == null) {
            return;
        }
        if (path == null) {
            callback.onDownloadFailed();
        } else {
            callback.onDownloadComplete(path);
        }
    }
}
