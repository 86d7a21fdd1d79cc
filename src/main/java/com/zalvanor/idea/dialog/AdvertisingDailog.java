/*
 * Shows a centred, content-sized dialog with two clickable views and passes only the positive
 * choice to the caller through DialogCallBack.
 */
package com.zalvanor.idea.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zalvanor.idea.R;

/**
 * Advertising pop-up from R.layout.dialog_advertising: tv_gray_1 closes it, tv_red closes it and
 * reports clickOk.
 */
public class AdvertisingDailog extends Dialog implements View.OnClickListener {
    private DialogCallBack callBack;

    public AdvertisingDailog(@NonNull Context context, DialogCallBack callBack) {
        super(context, R.style.Dialog);
        this.callBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogWindow = getWindow();
        // Zeroing the decor padding lets the layout reach the window edges instead of sitting
        // inside the theme's inset.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        setContentView(R.layout.dialog_advertising);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);
        // These lookups work only because setContentView has already run; before it, findViewById
        // finds nothing.
        findViewById(R.id.tv_gray_1).setOnClickListener(this);
        findViewById(R.id.tv_red).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_gray_1:
                dismiss();
                break;
            case R.id.tv_red:
                // The dialog is dismissed before the callback runs, so the caller can open another
                // screen or dialog without this one on top. Back cancels the dialog without ever
                // reaching clickOk.
                dismiss();
                callBack.clickOk();
                break;
            default:
                break;
        }
    }

    public interface DialogCallBack {
        void clickOk();
    }
}
