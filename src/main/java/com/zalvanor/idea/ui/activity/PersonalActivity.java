/*
 * Shows the stored user's nickname, mail and avatar, read from UserManager, and opens the screens
 * for changing the password, nickname and avatar. The screen has no presenter and makes no network
 * call. onResume reloads the avatar and nickname, so edits made in the child screens show on
 * return. The mail is set only once, in initView.
 */
package com.zalvanor.idea.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gyf.barlibrary.ImmersionBar;
import com.zalvanor.idea.R;
import com.zalvanor.idea.app.UserManager;
import com.zalvanor.idea.base.BaseActivity;
import com.zalvanor.idea.net.bean.UserBean;
import com.zalvanor.idea.utils.StatusBarUtil;
import com.zalvanor.idea.utils.image.WXCImage;
import com.zalvanor.idea.weight.CustomTitleView;

/**
 * Extends the raw BaseActivity because the screen uses no presenter.
 */
public class PersonalActivity extends BaseActivity implements View.OnClickListener {
   private ImageView mIvHead;
   private TextView mTvName;
   private CustomTitleView mTitleView;
   private RelativeLayout mRlPassword;
   private TextView mTvMail;
   private RelativeLayout mRlNickname;

    @Override
    public void initData(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarColor(this, R.color.blue);
        StatusBarUtil.StatusBarLightMode(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
    }

    private void initView() {
         mTitleView=(CustomTitleView) findViewById(R.id.ctv_title);
        initTitle();
        mRlPassword=(RelativeLayout) findViewById(R.id.rl_password);
        // Both rows and the avatar share this activity as their click listener, and onClick tells
        // them apart by view id.
        mRlPassword.setOnClickListener(this);
        mRlNickname=(RelativeLayout) findViewById(R.id.rl_nickname);
        mRlNickname.setOnClickListener(this);
        mTvName=(TextView) findViewById(R.id.tv_name);
        mTvMail=(TextView) findViewById(R.id.tv_mail);
        //获取到用户的数据
        UserBean userBean = UserManager.getInstance().getPersonalUser();
        mTvName.setText(userBean.getData().getNickname());
        mTvMail.setText(userBean.getData().getMail());
        mIvHead=(ImageView) findViewById(R.id.iv_head);
        mIvHead.setOnClickListener(this);
        //加载头像
        String avatar = userBean.getData().getAvatarPath();
        Log.d("avatar",avatar);
        Glide.with(this).load(new WXCImage(userBean.getData().getAvatarPath())).into(mIvHead);
    }

    private void initTitle() {
        mTitleView.setOnItemClickListener(new CustomTitleView.onItemClickListener() {
            @Override
            public void onLeftTextViewOnClick(View v) {

            }

            @Override
            public void onRightTextViewOnClick(View v) {

            }

            @Override
            public void onLeftIconOnClick(View v) {
                finish();
            }

            @Override
            public void onRightIconOnClick(View v) {


            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal ;
    }

    @Override
    public Object newP() {
        // No presenter is created; everything shown here comes from local user data.
        return null;
    }

    @Override
    public void onClick(View v) {
        // Each case just starts its editing screen without asking for a result. Changes come back
        // through onResume re-reading UserManager.
        switch (v.getId()){
            case R.id.rl_password:
                Intent intent = new Intent(PersonalActivity.this,ModifyPasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_nickname:
                Intent intent2 = new Intent(PersonalActivity.this, ModifyNicknameActivity.class);
                startActivity(intent2);
                break;
            case R.id.iv_head:
                Intent intent3 = new Intent(PersonalActivity.this, ChangeHeadActivity.class);
                startActivity(intent3);
                break;
             default:
                 break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Uses mIvHead and mTvName, so it relies on initView having bound them before the first
        // resume.
        UserBean userBean = UserManager.getInstance().getPersonalUser();
        Glide.with(this).load(new WXCImage(userBean.getData().getAvatarPath())).into(mIvHead);
        mTvName.setText(userBean.getData().getNickname());
    }
}
