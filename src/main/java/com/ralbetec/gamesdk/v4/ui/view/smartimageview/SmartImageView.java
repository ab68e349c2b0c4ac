/*
 * Each setImageUrl starts a new thread that opens the URL, decodes a Bitmap and posts it to the
 * main thread through one shared Handler. There, the bitmap is applied only if the URL is still
 * the view's latest one. There is no cache, so every call downloads again.
 */
package com.ralbetec.gamesdk.v4.ui.view.smartimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * ImageView that loads its picture from a URL on a background thread and shows it on the main
 * thread.
 */
public class SmartImageView extends ImageView {
    /**
     * Static and bound to the main looper, so all instances post their results to the UI thread,
     * where views may be touched.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Written on the main thread by setImageUrl and read there by the posted runnable, which keeps
     * the latest-wins check on one thread.
     */
    private String url;

    public SmartImageView(Context context) {
        super(context);
    }

    public void setImageUrl(final String url) {
        this.url = url;
        new Thread() {
            @Override
            public void run() {
                try {
                    InputStream in = new URL(url).openStream();
                    // decodeStream returns null for data it cannot decode, and
                    // setImageBitmap(null) then clears the image.
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A later setImageUrl wins over a slower earlier load.
                            if (url.equals(SmartImageView.this.url)) {
                                setImageBitmap(bitmap);
                            }
                        }
                    });
                } catch (Exception e) {
                    // Failures are only logged; the view keeps whatever image it had.
                    Log.w("SmartImageView", "cannot load " + url + ": " + e);
                }
            }
        }.start();
    }
}
