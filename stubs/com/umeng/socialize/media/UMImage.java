// Stand-in for the Umeng social SDK's com.umeng.socialize.media.UMImage: an image file to share.
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

public class UMImage {

    public final File file;

    public UMImage(Context context, File file) {
        this.file = file;
    }

    @Override
    public String toString() {
        return file.getPath();
    }
}
