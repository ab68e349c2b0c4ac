package com.ralbetec.gamesdk.v4.commons;

import android.os.Environment;

/**
 * Where the SDK keeps its files: ROOT_DIR + package name + "/" + file name.
 */
public final class PathConstants {
    /**
     * Computed once when the class loads; the trailing "/" lets a package name be appended
     * directly.
     */
    public static final String ROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/";

    private PathConstants() {
    }
}
