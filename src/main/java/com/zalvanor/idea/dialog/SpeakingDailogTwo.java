/*
 * Hands its layout and callback to GuideDialog, so its look comes from the layout and its
 * behaviour from the base class.
 */
package com.zalvanor.idea.dialog;

import android.content.Context;
import android.support.annotation.NonNull;

import com.zalvanor.idea.R;

/**
 * Last step of the speaking screen's new-user guide (speak). It covers the whole screen from
 * R.layout.dialog_speaking_two; a tap anywhere closes it and reports clickOk.
 */
public class SpeakingDailogTwo extends GuideDialog {

    public SpeakingDailogTwo(@NonNull Context context, DialogCallBack callBack) {
        super(context, R.layout.dialog_speaking_two, callBack);
    }

    /**
     * Empty public interface extending GuideDialog.CallBack for outside callers.
     */
    public interface DialogCallBack extends CallBack {
    }
}
