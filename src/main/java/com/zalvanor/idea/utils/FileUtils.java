/*
 * Finds and creates named folders in the app's cache directory.
 */
package com.zalvanor.idea.utils;

import android.content.Context;

import java.io.File;

/**
 * File location helpers.
 */
public class FileUtils {

    /**
     * The folder uniqueName in the app's cache, on external storage when there is one, created if
     * missing.
     */
    public static File getDiskCacheDir(Context context, String uniqueName) {
        File cacheDir = context.getExternalCacheDir();
        // getExternalCacheDir returns null when external storage is not available, so the internal
        // cache is used instead.
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        File dir = new File(cacheDir, uniqueName);
        if (!dir.exists()) {
            // mkdirs also creates any missing parent folders, so uniqueName may hold several
            // levels, such as a/b.
            dir.mkdirs();
        }
        return dir;
    }
}
