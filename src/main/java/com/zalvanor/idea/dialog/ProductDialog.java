/*
 * Shows a centred product confirmation dialog built from the dialog_product layout. onCreate sizes
 * the window to its content and then wires two views in initView. tv_gray_1 only closes the
 * dialog, while tv_red closes it and then calls the DialogCallBack's clickOk. The callback is set
 * in the constructor and can be replaced later through DialogCallBack, which ignores null.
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

public class ProductDialog extends Dialog implements View.OnClickListener {
    private TextView mTvMessageOne,mTvGradOne,mTvRed, mTvMessageTwo, mTvGradTwo;
    private ImageView mIvType;

    private Context mContext;
    private DialogCallBack callBack;
    private int type;

    public ProductDialog(@NonNull Context context, DialogCallBack callBack) {
        super(context, R.style.Dialog);
        this.mContext = context;
        this.callBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogWindow = getWindow();
        // Clearing the decor padding lets the layout fill the R.style.Dialog window.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        setContentView(R.layout.dialog_product);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);
        // Must follow setContentView, because initView finds its views in that layout.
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
            case R.id.tv_red:
                // Dismissing before clickOk means the callback runs after the dialog has been
                // asked to close.
                dismiss();
                callBack.clickOk();
                break;
            default:
                break;
        }
    }

    /**
     * The existing callback is kept when the argument is null.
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
