package com.bralara.anrystar.util;

import android.os.Environment;

import java.io.File;

public class AppConfig {

    /**
     * The app's folder on external storage, without a trailing separator; created when missing.
     * Callers check that the storage is mounted first.
     */
    public static String getCacheDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), "AnryStar");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
