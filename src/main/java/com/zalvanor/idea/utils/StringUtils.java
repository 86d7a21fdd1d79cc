/*
 * Null and empty checks, and conversions between server time text, epoch milliseconds and local
 * date strings. The output of getTime is the input that getStrTime expects, so the two chain from
 * a server time to a date.
 */
package com.zalvanor.idea.utils;

import android.widget.EditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * String helpers.
 */
public class StringUtils {

    /**
     * True for null or "".
     */
    public static boolean isEmpty(String s) {
        // Whitespace counts as text here, unlike ExampleUtil.isEmpty.
        return s == null || s.length() == 0;
    }

    /**
     * True when the field holds no text.
     */
    public static boolean isEmpty(EditText editText) {
        // A null field or a null Editable counts as empty, just like "".
        return editText == null || editText.getText() == null || isEmpty(editText.getText().toString());
    }

    /**
     * Turns a server time such as "2018-03-25T14:18:39.000+0000" into epoch milliseconds, as text.
     * Returns "" when it can't be parsed.
     */
    public static String getTime(String isoTime) {
        if (isEmpty(isoTime)) return "";
        try {
            // A new formatter is made on each call because SimpleDateFormat is not thread safe; Z
            // reads an offset such as +0000, so the result does not depend on the device's time
            // zone.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
            return String.valueOf(format.parse(isoTime).getTime());
        } catch (ParseException e) {
            return "";
        }
    }

    /**
     * Turns epoch milliseconds (as text) into the local date "yyyy-MM-dd", the form the
     * calendar's CalendarDate.toString() gives.
     */
    public static String getStrTime(String millis) {
        if (isEmpty(millis)) return "";
        // The day is taken in the device's default time zone, so milliseconds close to midnight
        // UTC can give different dates on devices in different zones.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(Long.parseLong(millis)));
    }
}
