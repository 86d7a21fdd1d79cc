/*
 * Wraps the system clock so callers get the current epoch time in milliseconds.
 */
package com.zalvanor.idea.utils;

/**
 * Time helpers.
 */
public class TimeUtils {

    /**
     * Current time in epoch milliseconds.
     */
    public static long getNowStamp() {
        return System.currentTimeMillis();
    }
}
