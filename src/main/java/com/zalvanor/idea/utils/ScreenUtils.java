/*
 * Reads the current display width from the context's resources, so the value changes when the
 * screen rotates.
 */
package com.zalvanor.idea.utils;

import android.content.Context;

/**
 * Screen size helpers.
 */
public class ScreenUtils {

    /**
     * Screen width in pixels.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
