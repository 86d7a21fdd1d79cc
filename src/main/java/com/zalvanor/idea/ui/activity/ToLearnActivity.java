/*
 * Shows a full-screen background from the class hour's image3 with a learn button; tapping the
 * button opens SwitchHowActivity with the same class hour and closes this screen.
 */
package com.zalvanor.idea.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gyf.barlibrary.ImmersionBar;
import com.zalvanor.idea.R;
import com.zalvanor.idea.base.BaseActivity;
import com.zalvanor.idea.net.bean.ClassHourListBean;
import com.zalvanor.idea.utils.StatusBarUtil;
import com.zalvanor.idea.utils.image.WXCImage;

public class ToLearnActivity extends BaseActivity {
    private ImageView mIvBackGround;
    private TextView btnLearn;

    private ClassHourListBean listBean;

    /**
     * No presenter is used on this screen.
     */
    @Override
    public Object newP() {
        return null;
    }

    public static void startToLearnActivity(Context mContext, ClassHourListBean listBean) {
        Intent intent = new Intent(mContext,ToLearnActivity.class);
        intent.putExtra("CLASSHOUR",listBean);
        mContext.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_to_learn;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Class hour passed under the CLASSHOUR key; initView needs it for both the background
        // image and the button.
        listBean = getIntent().getParcelableExtra("CLASSHOUR");

        ImmersionBar.with(this).init();
        StatusBarUtil.StatusBarLightMode(this);
        initView();
    }

    private void initView() {
        mIvBackGround = (ImageView) findViewById(R.id.iv_background);
        btnLearn = (TextView) findViewById(R.id.btn_learn);

        Glide.with(context).load(new WXCImage(listBean.getImage3())).into(mIvBackGround);
        btnLearn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SwitchHowActivity.startSwitchHowActivity(context,listBean);
                // Finishing here means that pressing back on the next screen skips this one.
                ToLearnActivity.this.finish();
            }
        });
    }
}
