/*
 * Offers a redeem entry with a back icon and no presenter. Redeem opens AdvertisingDetailsActivity
 * and back opens MainActivity, and both finish this screen so it does not stay on the stack. The
 * hardware back key is consumed, leaving the two icons as the way forward or back.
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

public class AdvertisingToActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvback;
    private ImageView mIvRedeem;

    @Override
    public void initData(Bundle savedInstanceState) {
        ImmersionBar.with(this).init();
        initView();
    }

    private void initView() {
        mIvback = (ImageView) findViewById(R.id.iv_back);
        mIvback.setOnClickListener(this);
        mIvRedeem = (ImageView) findViewById(R.id.iv_redeem);
        mIvRedeem.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_to_advertising;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                Intent intent = new Intent(AdvertisingToActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.iv_redeem:
                Intent intent2 = new Intent(AdvertisingToActivity.this, AdvertisingDetailsActivity.class);
                startActivity(intent2);
                // Because this screen is finished here, the details screen's back icon leads to
                // MainActivity rather than back to this one.
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Other keys return false without calling the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }


}
