/*
 * Renders one calendar day cell: it shows the day-of-month number, colors the text by the cell's
 * State, and shows, hides or disables a marker image by checking the stored mark data and
 * comparing the cell's date with a reference date held by the view. refreshContent runs the three
 * render steps in a fixed order and then hands over to DayView.
 */
package com.zalvanor.idea.weight;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ldf.calendar.Utils;
import com.ldf.calendar.component.State;
import com.ldf.calendar.interf.IDayRenderer;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.DayView;
import com.zalvanor.idea.R;

/**
 * 自定义Renderer
 */
@SuppressLint("ViewConstructor")
public class CustomDayView extends DayView {

    private TextView dateTv;
    private ImageView marker;
    private View todayBackground;
    private View selectedBackground;
    /**
     * Reference date built once with the no-argument constructor; renderMarker compares every cell
     * against it, so it stays fixed for the life of this view.
     */
    private final CalendarDate today = new CalendarDate();
    private int type;

    public CustomDayView(Context context, int layoutResource) {
        super(context, layoutResource);
        dateTv = (TextView) findViewById(R.id.date);
        marker = (ImageView) findViewById(R.id.maker);
    }

    @Override
    public void refreshContent() {
        // Each render step reads the inherited day field; the superclass refresh runs only after
        // text, color and marker are set.
        renderToday(day.getDate());
        renderSelect(day.getState());
        renderMarker(day.getDate(), day.getState());

        super.refreshContent();
    }

    private void renderMarker(CalendarDate date, State state) {

        // Year and month fold into one index, year*12+month, so a month in a later year still
        // compares greater: year 5 month 11 gives 71 and year 6 month 1 gives 73.
        int month = today.getMonth();

        // Marked dates, keyed by CalendarDate.toString(), take precedence over every date rule
        // below: their marker is shown but disabled.
        if (Utils.loadMarkData().containsKey(date.toString())) {//已经打卡的日期
            marker.setEnabled(false);
            marker.setVisibility(View.VISIBLE);
        } else {
            // Checked in order: a later year and month than today's hides the marker; otherwise an
            // earlier month, an earlier day-of-month, or today itself, shows an enabled one;
            // anything else hides it.
            if (date.year * 12 + date.getMonth() > today.year * 12 + month) {
                marker.setVisibility(View.GONE);
            } else if (date.year * 12 + date.getMonth() < today.year * 12 + month || date.getDay() < today.getDay()) {
                marker.setVisibility(View.VISIBLE);
                marker.setEnabled(true);
            } else if (date.equals(today)) {
                marker.setVisibility(View.VISIBLE);
                marker.setEnabled(true);
            } else {
                marker.setVisibility(View.GONE);
            }

        }
    }

    private void renderSelect(State state) {
        if (state == State.SELECT) {
            dateTv.setTextColor(Color.BLACK);
        } else {

            if (state == State.NEXT_MONTH || state == State.PAST_MONTH) {
                // Cells of the neighbouring months get light grey; every other unselected state
                // gets near-black.
                dateTv.setTextColor(Color.parseColor("#d5d5d5"));
            } else {
                dateTv.setTextColor(Color.parseColor("#111111"));
            }
        }
    }

    private void renderToday(CalendarDate date) {
        if (date != null) {
            // Sets only the day-of-month number; a null date leaves whatever text the view showed
            // before.
            dateTv.setText(date.day + "");
        }
    }

    @Override
    public IDayRenderer copy() {
        // Builds a fresh view from the same context and layout resource, so the copy shares no
        // child views with this one.
        return new CustomDayView(context, layoutResource);
    }
}
