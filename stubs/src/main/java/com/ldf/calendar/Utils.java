// Stand-in for the SuperCalendar library's Utils: holds the marked days, keyed by CalendarDate.toString().
package com.ldf.calendar;

import java.util.HashMap;

public class Utils {

    private static HashMap<String, String> markData = new HashMap<>();

    public static HashMap<String, String> loadMarkData() {
        return markData;
    }

    /** Set by CalendarViewAdapter.setMarkData. */
    public static void setMarkData(HashMap<String, String> data) {
        markData = data == null ? new HashMap<String, String>() : data;
    }
}
