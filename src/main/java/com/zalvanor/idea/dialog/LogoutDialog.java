/*
 * Shows a centred logout confirmation built from the dialog_logout layout. onCreate sizes the
 * window to its content and wires the cancel and confirm views in initView. Cancel closes the
 * dialog. Confirm only calls the DialogCallBack's clickOk, so closing the dialog is left to the
 * code that receives it. The callback comes from the constructor and can be swapped later, but
 * only for a non-null one.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvanor.idea.R;

public class LogoutDialog extends Dialog implements View.OnClickListener {
    private TextView mTvMessageOne,mTvGradOne,mTvRed, mTvMessageTwo, mTvGradTwo;
    private ImageView mIvType;

    private Context mContext;
    private DialogCallBack callBack;
    private int type;

    public LogoutDialog(@NonNull Context context, DialogCallBack callBack) {
        super(context, R.style.Dialog);
        this.mContext = context;
        this.callBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogWindow = getWindow();
        // The decor padding is zeroed so the R.style.Dialog window shows the layout with no inset.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        setContentView(R.layout.dialog_logout);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);
        // initView depends on setContentView having run, since it looks views up in that layout.
        initView();
    }

    private void initView() {
        mTvMessageTwo = (TextView) findViewById(R.id.tv_message_2);
        mTvGradOne = (TextView) findViewById(R.id.tv_gray_1);
        mTvGradOne.setOnClickListener(this);
        mTvRed = (TextView) findViewById(R.id.tv_red);
        mTvRed.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_gray_1:
                dismiss();
                break;
            // Unlike the gray button, this branch does not dismiss. The dialog stays open unless
            // the clickOk implementation closes it.
            case R.id.tv_red:
                callBack.clickOk();
                break;
            default:
                break;
        }
    }

    /**
     * A null argument leaves the current callback unchanged.
     */
    public void DialogCallBack(DialogCallBack dialogCallBack) {
        if (dialogCallBack != null) {
            callBack = dialogCallBack;
        }
    }


    public interface DialogCallBack {
        void clickOk();
    }
}
