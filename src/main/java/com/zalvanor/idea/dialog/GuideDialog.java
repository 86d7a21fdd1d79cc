/*
 * Base class for the guide steps: a subclass supplies only a layout id and a callback. This class
 * stretches the window to full screen, blocks Back, and turns any tap on ll_background into
 * dismiss followed by clickOk.
 */
package com.zalvanor.idea.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zalvanor.idea.R;

/**
 * A step of a new-user guide: its layout covers the whole screen; a tap anywhere closes it and
 * reports clickOk.
 */
class GuideDialog extends Dialog {
    private final int layoutId;
    private final CallBack callBack;

    GuideDialog(@NonNull Context context, int layoutId, CallBack callBack) {
        super(context, R.style.Dialog);
        this.layoutId = layoutId;
        this.callBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogWindow = getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        // Every layout given to this class must contain a view with id ll_background, because it
        // is looked up below.
        setContentView(layoutId);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        // Back does not skip the step; only a tap moves the guide on.
        setCancelable(false);
        findViewById(R.id.ll_background).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // Called after dismiss, so the caller can show the next step's dialog directly
                // from clickOk.
                callBack.clickOk();
            }
        });
    }

    interface CallBack {
        void clickOk();
    }
}
