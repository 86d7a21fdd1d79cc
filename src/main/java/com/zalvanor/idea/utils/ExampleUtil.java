/*
 * Static checks for form input, plus a version lookup; none of them keeps state.
 */
package com.zalvanor.idea.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.regex.Pattern;

/**
 * Small checks used by the forms and the push receiver.
 */
public class ExampleUtil {

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    /**
     * True for null, empty or blank text.
     */
    public static boolean isEmpty(String s) {
        // Unlike StringUtils.isEmpty, text made only of whitespace, such as "  ", counts as empty
        // here.
        return s == null || s.trim().length() == 0;
    }

    public static boolean isEmail(String s) {
        return s != null && EMAIL.matcher(s).matches();
    }

    /**
     * The app's versionName, or "" when it can't be read.
     */
    public static String GetVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // A null versionName becomes "", so callers can append the result without a null
            // check.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
