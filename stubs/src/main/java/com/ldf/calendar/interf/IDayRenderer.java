// Stand-in for the SuperCalendar library's IDayRenderer: draws one day cell; the calendar takes a copy per cell.
package com.ldf.calendar.interf;

public interface IDayRenderer {

    void refreshContent();

    IDayRenderer copy();
}
