// Stand-in for the SuperCalendar library's CalendarAttr: the calendar kinds the app asks for (a month view, weeks from Sunday).
package com.ldf.calendar.component;

public class CalendarAttr {

    /**
     * Only one value each here, whereas the library also has WEEK and Monday-first weeks.
     */
    public enum CalendarType {
        MONTH
    }

    public enum WeekArrayType {
        Sunday
    }
}
