/*
 * Passes only a layout and a callback to GuideDialog; all window and touch handling lives there.
 */
package com.zalvanor.idea.dialog;

import android.content.Context;
import android.support.annotation.NonNull;

import com.zalvanor.idea.R;

/**
 * Second step of the home screen's new-user guide (personal centre). It covers the whole screen from
 * R.layout.dialog_main_two; a tap anywhere closes it and reports clickOk.
 */
public class MainDailogTwo extends GuideDialog {

    public MainDailogTwo(@NonNull Context context, DialogCallBack callBack) {
        super(context, R.layout.dialog_main_two, callBack);
    }

    /**
     * Extends the package-private CallBack so other packages can implement clickOk through this
     * public type.
     */
    public interface DialogCallBack extends CallBack {
    }
}
