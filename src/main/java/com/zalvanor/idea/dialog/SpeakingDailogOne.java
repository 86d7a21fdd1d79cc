/*
 * Reuses GuideDialog with its own layout; the dialog ignores Back and closes only on a tap of
 * ll_background.
 */
package com.zalvanor.idea.dialog;

import android.content.Context;
import android.support.annotation.NonNull;

import com.zalvanor.idea.R;

/**
 * First step of the speaking screen's new-user guide (listen). It covers the whole screen from
 * R.layout.dialog_speaking_one; a tap anywhere closes it and reports clickOk.
 */
public class SpeakingDailogOne extends GuideDialog {

    public SpeakingDailogOne(@NonNull Context context, DialogCallBack callBack) {
        super(context, R.layout.dialog_speaking_one, callBack);
    }

    /**
     * Lets callers outside this package implement the package-private clickOk contract.
     */
    public interface DialogCallBack extends CallBack {
    }
}
