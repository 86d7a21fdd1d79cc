/*
 * Shows a centred two-button confirmation dialog built from the dialog_edit layout. onCreate sizes
 * the window to its content and then wires the buttons through initView. Tapping tv_gray_1 only
 * closes the dialog, while tv_red closes it and then calls the DialogCallBack's clickOk. The
 * callback comes from the constructor and can be replaced later, but a null replacement is
 * ignored.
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

public class EditDialog extends Dialog implements View.OnClickListener {
    private TextView mTvMessageOne,mTvGradOne,mTvRed, mTvMessageTwo, mTvGradTwo;
    private ImageView mIvType;

    private Context mContext;
    private DialogCallBack callBack;
    private int type;

    public EditDialog(@NonNull Context context, DialogCallBack callBack) {
        super(context, R.style.Dialog);
        this.mContext = context;
        this.callBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The decor view's padding is cleared so the R.style.Dialog window fits the layout edge to
        // edge.
        Window dialogWindow = getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        setContentView(R.layout.dialog_edit);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);
        // initView has to run after setContentView, because findViewById looks up views in the
        // layout set there.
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
                // dismiss runs before clickOk, so the callback is called while the dialog is
                // already closing.
                dismiss();
                callBack.clickOk();
                break;
            default:
                break;
        }
    }

    /**
     * A null argument keeps the existing callback, so the one given to the constructor stays in
     * place.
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
