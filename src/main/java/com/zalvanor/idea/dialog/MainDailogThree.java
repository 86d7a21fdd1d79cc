/*
 * Supplies a layout id to GuideDialog, which shows it full screen and calls back on the first tap.
 */
package com.zalvanor.idea.dialog;

import android.content.Context;
import android.support.annotation.NonNull;

import com.zalvanor.idea.R;

/**
 * Third step of the home screen's new-user guide (gifts). It covers the whole screen from
 * R.layout.dialog_main_three; a tap anywhere closes it and reports clickOk.
 */
public class MainDailogThree extends GuideDialog {

    public MainDailogThree(@NonNull Context context, DialogCallBack callBack) {
        super(context, R.layout.dialog_main_three, callBack);
    }

    /**
     * Public alias of GuideDialog.CallBack that adds nothing to it.
     */
    public interface DialogCallBack extends CallBack {
    }
}
