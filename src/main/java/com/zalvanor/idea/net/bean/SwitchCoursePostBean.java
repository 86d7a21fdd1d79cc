/*
 * An event object carrying two int positions, coursePosition and charaptionPosition. Both stay 0
 * until set, so position 0 and "never set" look the same, and getTag always returns 0.
 */
package com.zalvanor.idea.net.bean;

import cn.droidlover.xdroidmvp.event.IBus;

public class SwitchCoursePostBean implements IBus.IEvent {
    private int coursePosition;
    private int charaptionPosition;

    @Override
    public int getTag() {
        return 0;
    }

    public int getCoursePosition() {
        return coursePosition;
    }

    public void setCoursePosition(int coursePosition) {
        this.coursePosition = coursePosition;
    }

    public int getCharaptionPosition() {
        return charaptionPosition;
    }

    public void setCharaptionPosition(int charaptionPosition) {
        this.charaptionPosition = charaptionPosition;
    }
}
