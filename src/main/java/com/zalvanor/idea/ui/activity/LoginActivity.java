/*
 * Signs a user in with an email and password, checking the fields on the page before passing valid
 * input to LoginPresenter.doLogin. The presenter is expected to call loginSuccess. That method
 * starts the daily login call, registers the stored user id as a JPush alias through mHandler and
 * mAliasCallback, posts "login" on RxBus, and closes the page two seconds later. A JPush timeout
 * queues the same alias message again after 60 seconds, so registration can continue after the
 * page has closed.
 */
package com.zalvanor.idea.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.droidlover.xdroidmvp.utils.ToastUtils;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.gyf.barlibrary.ImmersionBar;
import com.zalvanor.idea.R;
import com.zalvanor.idea.app.UserManager;
import com.zalvanor.idea.base.BaseActivity;
import com.zalvanor.idea.dialog.CustomToast;
import com.zalvanor.idea.net.bean.UserBean;
import com.zalvanor.idea.present.LoginPresenter;
import com.zalvanor.idea.utils.ExampleUtil;
import com.zalvanor.idea.utils.RxBus;
import com.zalvanor.idea.utils.StringUtils;

import java.util.Set;

/**
 * 登录页面
 */

public class LoginActivity extends BaseActivity<LoginPresenter> implements View.OnClickListener {

    /**
     * Message "what" value handled by mHandler, used both for the first alias request and for each
     * timed retry.
     */
    private static final int MSG_SET_ALIAS = 1001;

    private TextView mTvLogin,mTvRegister;
    private ImageView mIvClose;
    private LinearLayout mLlForgetPassword;
    private EditText mEtUserName,mEtPassword;

    @Override
    public void initData(Bundle savedInstanceState) {
        //软键盘弹出时平移窗口
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // The status-bar styling started here is released again in onDestroy.
        ImmersionBar.with(this).init();
        initView();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
    }

    private void initView() {
        mTvLogin = (TextView) findViewById(R.id.tv_login);
        mTvLogin.setOnClickListener(this);
        mTvRegister = (TextView) findViewById(R.id.tv_register);
        mTvRegister.setOnClickListener(this);
        mIvClose = (ImageView) findViewById(R.id.iv_login_close);
        mIvClose.setOnClickListener(this);
        mLlForgetPassword = (LinearLayout) findViewById(R.id.ll_forget_password);
        mLlForgetPassword.setOnClickListener(this);
        mEtUserName = (EditText) findViewById(R.id.et_user_name);
        mEtPassword = (EditText) findViewById(R.id.et_password);
        // Pan mode is applied again each time the email field gains focus, so the keyboard shifts
        // the window instead of resizing it.
        mEtUserName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                }
            }
        });

        /** 判断用户名是否存在并显示 */
        UserBean personalUser = UserManager.getInstance().getPersonalUser();
        // The email is pre-filled only when a stored user exists and its mail is non-empty;
        // otherwise the field stays blank.
        if (personalUser != null){
            if(!StringUtils.isEmpty(personalUser.getData().getMail())){
                mEtUserName.setText(personalUser.getData().getMail());
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public LoginPresenter newP() {
        return new LoginPresenter();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_login_close:
                finish();
                break;
            case R.id.tv_login:
                // The checks run in order and stop at the first failure: empty email, invalid
                // email format, empty password, then fewer than 6 characters. Only when all of
                // them pass are the trimmed email and password sent.
                if("".equals(mEtUserName.getText().toString().trim())){
                    ToastUtils.showToast(this,"Please enter your email address.");
                }else if (!ExampleUtil.isEmail(mEtUserName.getText().toString().trim())){
                    ToastUtils.showToast(this,"Invalid email address.");
                }else if("".equals(mEtPassword.getText().toString().trim())){
                    ToastUtils.showToast(this,"Please enter your  password.");
                }else if (mEtPassword.length() < 6) {
                    toastShow("Password must be at least 6 characters.");
                }
                else {
                    String mail = mEtUserName.getText().toString().trim();
                    String password = mEtPassword.getText().toString().trim();
                    getP().doLogin(mail,password);
                }
                break;
            case R.id.ll_forget_password:
                Intent forgetPasswordIntent = new Intent(LoginActivity.this,ForgetPasswoedActivity.class);
                startActivity(forgetPasswordIntent);
                break;
            case R.id.tv_register:
                Intent intent = new Intent(LoginActivity.this,RegisterActivity.class);
                startActivity(intent);

                break;
        }
    }

    /**
     * The user is read from UserManager rather than from userBean and is dereferenced at once, so
     * the logged-in user must already be stored there before this runs.
     */
    public void loginSuccess(UserBean userBean) {
        CustomToast.showToast(this,"Successfully!");
        getP().loginday();
        final UserBean personalUser = UserManager.getInstance().getPersonalUser();
        Log.i("userId", "" + personalUser.getData().getUserId());
        // The user id goes to mHandler as a String message, and the JPush call happens when the
        // handler processes it.
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, String.valueOf(personalUser.getData().getUserId())));

        // Tells RxBus subscribers listening for String events that a login has happened.
        RxBus.getDefault().post("login");
        // 延迟 2 秒后关闭页面
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 2000);
    }

    /**
     * A Handler built with no arguments uses the Looper of the thread that creates the activity.
     * Only MSG_SET_ALIAS is acted on, and its obj must be the alias String.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    // Sets the alias with null tags; the result arrives later in mAliasCallback.
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;
                default:
            }
        }
    };

    /**
     * Code 0 is logged as success and 6002 as a timeout that gets a retry; any other code is only
     * logged.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Log.i("jieguo", logs);
                    break;

                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.i("jieguo", logs);
                    // The retry uses the alias JPush passes back and runs after 1000 * 60 = 60000
                    // ms, through the same handler message.
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;

                default:
                    logs = "Failed with errorCode = " + code;
                    Log.i("jieguo", logs);
            }
        }
    };
}
