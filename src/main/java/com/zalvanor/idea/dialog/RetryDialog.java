/*
 * Shows a centred dialog built from the dialog_retry layout, with a close button, a retry button
 * and a confirm button. onCreate sizes the window to its content and then calls initView to wire
 * the three buttons. tv_gray_1 closes the dialog. tv_gray_2 calls clickRetry and tv_red calls
 * clickOk, and neither of those two closes the dialog. The callback comes from the two-argument
 * constructor or from DialogCallBack later.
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

public class RetryDialog extends Dialog implements View.OnClickListener {
    private TextView mTvMessageOne,mTvGradOne,mTvRed, mTvMessageTwo, mTvGradTwo;
    private ImageView mIvType;

    private Context mContext;
    private DialogCallBack callBack;

    public RetryDialog(@NonNull Context context, DialogCallBack callBack) {
        super(context, R.style.Dialog);
        this.mContext = context;
        this.callBack = callBack;
    }

    /**
     * This constructor sets no callback, so DialogCallBack must supply one before tv_gray_2 or
     * tv_red is tapped.
     */
    public RetryDialog(@NonNull Context context) {
        super(context, R.style.Dialog);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogWindow = getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        // The view lookups in initView depend on this layout already being set.
        setContentView(R.layout.dialog_retry);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);
        initView();
    }

    private void initView() {
        mTvMessageOne = (TextView) findViewById(R.id.tv_message_1);
        mIvType = (ImageView) findViewById(R.id.iv_type);
        mTvGradOne = (TextView) findViewById(R.id.tv_gray_1);
        mTvGradOne.setOnClickListener(this);
        mTvGradTwo = (TextView) findViewById(R.id.tv_gray_2);
        mTvGradTwo.setOnClickListener(this);
        mTvRed = (TextView) findViewById(R.id.tv_red);
        mTvRed.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_gray_1:
                dismiss();
                break;
            // The retry and confirm branches call into the callback and leave the dialog on
            // screen, so closing it is left to the implementation.
            case R.id.tv_gray_2:
                callBack.clickRetry();
                break;
            case R.id.tv_red:
                callBack.clickOk();
                break;
            default:
                break;
        }
    }

    /**
     * A null argument keeps whatever callback is already stored.
     */
    public void DialogCallBack(DialogCallBack dialogCallBack) {
        if (dialogCallBack != null) {
            callBack = dialogCallBack;
        }
    }


    /**
     * Callers implement both methods, one for the confirm button and one for the retry button.
     */
    public interface DialogCallBack {
        void clickOk();

        void clickRetry();
    }
}
