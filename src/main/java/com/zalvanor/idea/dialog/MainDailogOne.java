/*
 * Binds the first guide layout to GuideDialog, which handles the full-screen window, the blocked
 * Back key and the tap.
 */
package com.zalvanor.idea.dialog;

import android.content.Context;
import android.support.annotation.NonNull;

import com.zalvanor.idea.R;

/**
 * First step of the home screen's new-user guide (course switch). It covers the whole screen from
 * R.layout.dialog_main_one; a tap anywhere closes it and reports clickOk.
 */
public class MainDailogOne extends GuideDialog {

    public MainDailogOne(@NonNull Context context, DialogCallBack callBack) {
        super(context, R.layout.dialog_main_one, callBack);
    }

    /**
     * Public face of GuideDialog.CallBack for callers in other packages.
     */
    public interface DialogCallBack extends CallBack {
    }
}
