// Stand-in for the SuperCalendar library's CalendarViewAdapter: the month pages of a MonthPager, with the marked days.
package com.ldf.calendar.component;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.ldf.calendar.Utils;
import com.ldf.calendar.interf.IDayRenderer;
import com.ldf.calendar.interf.OnSelectDateListener;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.Calendar;
import com.ldf.calendar.view.MonthPager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Page MonthPager.CURRENT_DAY_INDEX shows this month, each page before or after one month
 * earlier or later. A tapped day becomes the selected one on every page. The calendar type and
 * week order are always a month view with weeks from Sunday.
 */
public class CalendarViewAdapter extends PagerAdapter {

    private final Context context;
    private final OnSelectDateListener onSelectDateListener;
    private final IDayRenderer dayRenderer;
    private final ArrayList<Calendar> pages = new ArrayList<>();
    private CalendarDate selected;

    private final OnSelectDateListener pageListener = new OnSelectDateListener() {
        @Override
        public void onSelectDate(CalendarDate date) {
            selected = date;
            refreshPages();
            if (onSelectDateListener != null) {
                onSelectDateListener.onSelectDate(date);
            }
        }

        @Override
        public void onSelectOtherMonth(int offset) {
            if (onSelectDateListener != null) {
                onSelectDateListener.onSelectOtherMonth(offset);
            }
        }
    };

    public CalendarViewAdapter(Context context, OnSelectDateListener onSelectDateListener,
                               CalendarAttr.CalendarType calendarType, CalendarAttr.WeekArrayType weekArrayType,
                               IDayRenderer dayRenderer) {
        this.context = context;
        this.onSelectDateListener = onSelectDateListener;
        this.dayRenderer = dayRenderer;
    }

    /** Keys are CalendarDate.toString() forms; the day renderer reads them through Utils. */
    public void setMarkData(HashMap<String, String> markData) {
        Utils.setMarkData(markData);
        refreshPages();
    }

    private void refreshPages() {
        for (Calendar page : pages) {
            page.showMonth(selected);
        }
    }

    @Override
    public int getCount() {
        return MonthPager.CURRENT_DAY_INDEX * 2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        CalendarDate today = new CalendarDate();
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(today.year, today.month - 1, 1);
        c.add(java.util.Calendar.MONTH, position - MonthPager.CURRENT_DAY_INDEX);
        Calendar page = new Calendar(context, new CalendarDate(c.get(java.util.Calendar.YEAR),
                c.get(java.util.Calendar.MONTH) + 1, 1), dayRenderer, pageListener);
        page.showMonth(selected);
        container.addView(page);
        pages.add(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        pages.remove(object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
