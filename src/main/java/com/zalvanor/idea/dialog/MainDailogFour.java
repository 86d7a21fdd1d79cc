/*
 * Binds one guide layout to GuideDialog, which does all the window setup and tap handling.
 */
package com.zalvanor.idea.dialog;

import android.content.Context;
import android.support.annotation.NonNull;

import com.zalvanor.idea.R;

/**
 * Last step of the home screen's new-user guide (discover). It covers the whole screen from
 * R.layout.dialog_main_four; a tap anywhere closes it and reports clickOk.
 */
public class MainDailogFour extends GuideDialog {

    public MainDailogFour(@NonNull Context context, DialogCallBack callBack) {
        super(context, R.layout.dialog_main_four, callBack);
    }

    /**
     * Public alias of the package-private GuideDialog.CallBack, so callers outside the package can
     * pass a callback.
     */
    public interface DialogCallBack extends CallBack {
    }
}
