/*
 * Presents a reward offer as a chain of three dialogs, with no presenter. Tapping the details
 * image opens the advertising dialog. Confirming it opens the product dialog, confirming that
 * opens the email dialog, and confirming the email dialog shows a success toast. Each dialog is
 * created only inside the previous dialog's clickOk callback, so a dialog that never reports
 * clickOk stops the chain. The hardware back key is swallowed, so the back icon is the way back to
 * MainActivity.
 */
package com.zalvanor.idea.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.gyf.barlibrary.ImmersionBar;
import com.zalvanor.idea.MainActivity;
import com.zalvanor.idea.R;
import com.zalvanor.idea.base.BaseActivity;
import com.zalvanor.idea.dialog.AdvertisingDailog;
import com.zalvanor.idea.dialog.CustomToast;
import com.zalvanor.idea.dialog.EditDialog;
import com.zalvanor.idea.dialog.ProductDialog;

public class AdvertisingDetailsActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvBack;
    private ImageView mIvDetails;

    @Override
    public void initData(Bundle savedInstanceState) {
        ImmersionBar.with(this).init();
        initView();
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.advertising_back);
        mIvBack.setOnClickListener(this);
        mIvDetails = (ImageView) findViewById(R.id.iv_details);
        mIvDetails.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_advertising_details;
    }

    /**
     * No presenter is created; this screen makes no requests.
     */
    @Override
    public Object newP() {
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key. Every other key returns false without reaching the
        // superclass handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.advertising_back:
                // MainActivity is started explicitly and this screen is finished, since the back
                // key is blocked.
                Intent intent = new Intent(AdvertisingDetailsActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.iv_details:
                //广告弹窗
                AdvertisingDailog advertisingDailog = new AdvertisingDailog(AdvertisingDetailsActivity.this,new AdvertisingDailog.DialogCallBack() {
                    @Override
                    public void clickOk() {
                        //产品弹窗
                        ProductDialog productDialog = new ProductDialog(AdvertisingDetailsActivity.this, new ProductDialog.DialogCallBack() {
                            @Override
                            public void clickOk() {
                                //邮箱弹窗
                                EditDialog editDialog = new EditDialog(AdvertisingDetailsActivity.this, new EditDialog.DialogCallBack() {
                                    @Override
                                    public void clickOk() {
                                        // Nothing from the email dialog is read here; the toast
                                        // appears as soon as its OK fires.
                                        CustomToast.showSuccess(AdvertisingDetailsActivity.this,"Successfully! The reward will be delivered to your email in 15 days.");
                                    }
                                });
                                editDialog.show();
                            }
                        });
                        productDialog.show();
                    }
                });
                advertisingDailog.show();
                break;
        }
    }
}
