/*
 * Shows a centred message dialog built from the dialog_message layout. onCreate sizes the window
 * to its content and then calls initView, which looks up the message text, a type image and the
 * buttons, and makes this class their click listener. The tv_gray_1 button closes the dialog. The
 * tv_red button calls the DialogCallBack's clickOk without closing it, so the callback decides
 * whether the dialog goes away. The callback can be replaced after construction, but never with
 * null.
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

public class MessageDialog extends Dialog implements View.OnClickListener {
    private TextView mTvMessageOne,mTvGradOne,mTvRed, mTvMessageTwo, mTvGradTwo;
    private ImageView mIvType;

    private Context mContext;
    private DialogCallBack callBack;
    private int type;

    public MessageDialog(@NonNull Context context, DialogCallBack callBack) {
        super(context, R.style.Dialog);
        this.mContext = context;
        this.callBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogWindow = getWindow();
        // The decor padding is cleared before the content is set, so the layout fills the styled
        // window with no inset.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        setContentView(R.layout.dialog_message);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);
        // Views must be looked up after setContentView; before it, findViewById has no layout to
        // search.
        initView();
    }

    private void initView() {
        mTvMessageTwo = (TextView) findViewById(R.id.tv_message_2);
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
            // No dismiss happens here. The dialog stays visible after clickOk returns unless the
            // callback closes it.
            case R.id.tv_red:
                callBack.clickOk();
                break;
            default:
                break;
        }
    }

    /**
     * A non-null callback replaces the one from the constructor; null is ignored.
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
