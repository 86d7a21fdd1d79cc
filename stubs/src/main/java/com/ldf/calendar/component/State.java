// Stand-in for the SuperCalendar library's State: where a day cell stands in the shown month.
package com.ldf.calendar.component;

public enum State {
    CURRENT_MONTH, PAST_MONTH, NEXT_MONTH, SELECT
}
