// Stand-in for the SuperCalendar library's Calendar: one month page, six weeks of day cells from Sunday.
package com.ldf.calendar.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ldf.calendar.component.State;
import com.ldf.calendar.interf.IDayRenderer;
import com.ldf.calendar.interf.OnSelectDateListener;
import com.ldf.calendar.model.CalendarDate;

/**
 * Each cell is its own copy of the renderer (a DayView). Cells are a seventh of the width wide;
 * their height is the page's share when the page height is fixed, else the cell layout's own
 * height, or square when that is 0.
 */
public class Calendar extends ViewGroup {

    private static final int COLUMNS = 7;
    private static final int ROWS = 6;

    private final CalendarDate month;
    private final DayView[] cells = new DayView[ROWS * COLUMNS];
    private final CalendarDate[] dates = new CalendarDate[ROWS * COLUMNS];

    /** month: any day of the month shown. */
    public Calendar(Context context, CalendarDate month, IDayRenderer renderer, final OnSelectDateListener listener) {
        super(context);
        this.month = month;
        for (int i = 0; i < cells.length; i++) {
            final int index = i;
            // SuperCalendar's Calendar is a single View that paints every day on its canvas
            // through one day renderer and finds the tapped day from the touch position; this stub
            // instead adds a renderer copy for each cell as a child view and takes taps through
            // click listeners.
            cells[i] = (DayView) renderer.copy();
            cells[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CalendarDate date = dates[index];
                    int offset = (date.year * 12 + date.month) - (Calendar.this.month.year * 12 + Calendar.this.month.month);
                    if (offset != 0) {
                        listener.onSelectOtherMonth(offset);
                    }
                    listener.onSelectDate(date);
                }
            });
            addView(cells[i]);
        }
    }

    /** Fills the cells; selected (may be null) is drawn as SELECT. */
    public void showMonth(CalendarDate selected) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(month.year, month.month - 1, 1);
        c.add(java.util.Calendar.DAY_OF_MONTH, java.util.Calendar.SUNDAY - c.get(java.util.Calendar.DAY_OF_WEEK));
        for (int i = 0; i < cells.length; i++) {
            CalendarDate date = new CalendarDate(c.get(java.util.Calendar.YEAR),
                    c.get(java.util.Calendar.MONTH) + 1, c.get(java.util.Calendar.DAY_OF_MONTH));
            int offset = (date.year * 12 + date.month) - (month.year * 12 + month.month);
            State state = date.equals(selected) ? State.SELECT
                    : offset < 0 ? State.PAST_MONTH : offset > 0 ? State.NEXT_MONTH : State.CURRENT_MONTH;
            dates[i] = date;
            cells[i].setDay(new Day(date, state));
            cells[i].refreshContent();
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cellHeight;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            cellHeight = MeasureSpec.getSize(heightMeasureSpec) / ROWS;
        } else {
            cells[0].measure(MeasureSpec.makeMeasureSpec(width / COLUMNS, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            cellHeight = cells[0].getMeasuredHeight() > 0 ? cells[0].getMeasuredHeight() : width / COLUMNS;
        }
        for (int i = 0; i < cells.length; i++) {
            int column = i % COLUMNS;
            int cellWidth = (column + 1) * width / COLUMNS - column * width / COLUMNS;
            cells[i].measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : cellHeight * ROWS);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < cells.length; i++) {
            int column = i % COLUMNS;
            int top = (i / COLUMNS) * cells[i].getMeasuredHeight();
            int left = column * width / COLUMNS;
            cells[i].layout(left, top, left + cells[i].getMeasuredWidth(), top + cells[i].getMeasuredHeight());
        }
    }
}
