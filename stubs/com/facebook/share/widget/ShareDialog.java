// Stand-in for the Facebook SDK's com.facebook.share.widget.ShareDialog: show() hands the photo to
// the installed Facebook app with an ACTION_SEND intent started for a result from the activity.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

public final class ShareDialog {

    public static final String FACEBOOK_PACKAGE = "com.facebook.katana";
    public static final int REQUEST_CODE = 0xface;

    private final Activity activity;
    private CallbackManager callbackManager;
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * The callback is stored but never called here, whereas the real SDK reports each share's
     * result to it.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callbackManager = callbackManager;
        this.callback = callback;
    }

    public void show(SharePhotoContent content) {
        SharePhoto photo = content.getPhotos().get(0);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, photo.getImageUrl());
        intent.putExtra(Intent.EXTRA_TEXT, photo.getCaption());
        intent.setPackage(FACEBOOK_PACKAGE);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
