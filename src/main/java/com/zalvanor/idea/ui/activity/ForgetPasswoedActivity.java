/*
 * Resets a forgotten password using an email address, a new password entered twice and a
 * verification code. Tapping tv_verify asks ForgetPresenter to send a code to a valid email; the
 * presenter then calls captchaSuccess, which starts the 120-second countdown on that button.
 * Tapping tv_forget_password checks every field, marks the email and both password fields with a
 * success or failed icon, then either calls doForget or toasts the first rule that failed.
 * forgetSuccess shows a toast and closes the screen two seconds later.
 */
package com.zalvanor.idea.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.droidlover.xdroidmvp.utils.ToastUtils;

import com.gyf.barlibrary.ImmersionBar;
import com.zalvanor.idea.R;
import com.zalvanor.idea.base.BaseActivity;
import com.zalvanor.idea.dialog.CustomToast;
import com.zalvanor.idea.present.ForgetPresenter;
import com.zalvanor.idea.utils.ExampleUtil;
import com.zalvanor.idea.utils.StatusBarUtil;
import com.zalvanor.idea.utils.StringUtils;
import com.zalvanor.idea.utils.util.TimeCountUtil;

public class ForgetPasswoedActivity extends BaseActivity<ForgetPresenter> implements View.OnClickListener {
    private ImageView mIvForgetClose;
    private EditText mEtUserName;
    private EditText mEtPassword;
    private EditText mEtNextPassword;
    private EditText mEtVerifyCode;
    private TextView mTvVerify;
    private TextView mTvForget;
    private ImageView mIvUserName;
    private ImageView mIvPassword;
    private ImageView mIvNextPassword;
    private TimeCountUtil mTimeCountUtil;

    @Override
    public void initData(Bundle savedInstanceState) {
        ImmersionBar.with(this).init();
        StatusBarUtil.StatusBarLightMode(this);
        initView();
    }

    private void initView() {
        mIvForgetClose = (ImageView) findViewById(R.id.iv_forget_close);
        mIvForgetClose.setOnClickListener(this);
        mEtUserName = (EditText) findViewById(R.id.et_user_name);
        mIvUserName = (ImageView) findViewById(R.id.iv_username);
        mEtPassword = (EditText) findViewById(R.id.et_password);
        mIvPassword = (ImageView) findViewById(R.id.iv_password);
        mEtNextPassword = (EditText) findViewById(R.id.et_next_password);
        mIvNextPassword = (ImageView) findViewById(R.id.iv_next_password);
        mEtVerifyCode = (EditText) findViewById(R.id.et_verify_code);
        mTvVerify = (TextView) findViewById(R.id.tv_verify);
        // Countdown of 120000 ms ticking every 1000 ms on mTvVerify; it starts only from
        // captchaSuccess.
        mTimeCountUtil = new TimeCountUtil(this, 120000, 1000, mTvVerify);
        mTvVerify.setOnClickListener(this);
        mTvForget = (TextView) findViewById(R.id.tv_forget_password);
        mTvForget.setOnClickListener(this);

        mEtUserName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                if (focus) {
                    // When the email field gains focus, the window pans instead of resizing while
                    // the keyboard is open.
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activty_forget_password;
    }

    @Override
    public ForgetPresenter newP() {
        return new ForgetPresenter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_forget_close:
                finish();
                break;
            case R.id.tv_forget_password:
                // The email icon shows failed both for empty input and for text that
                // ExampleUtil.isEmail rejects.
                if (!StringUtils.isEmpty(mEtUserName.getText().toString().trim())) {
                    if (!ExampleUtil.isEmail(mEtUserName.getText().toString().trim())) {
                        mIvUserName.setVisibility(View.VISIBLE);
                        mIvUserName.setImageResource(R.mipmap.failed);
                    } else {
                        mIvUserName.setVisibility(View.VISIBLE);
                        mIvUserName.setImageResource(R.mipmap.success);
                    }
                } else {
                    mIvUserName.setVisibility(View.VISIBLE);
                    mIvUserName.setImageResource(R.mipmap.failed);
                }
                // The trimmed text, which is what is sent, must reach six characters.
                if (mEtPassword.getText().toString().trim().length() >= 6) {
                    mIvPassword.setVisibility(View.VISIBLE);
                    mIvPassword.setImageResource(R.mipmap.success);
                } else {
                    mIvPassword.setVisibility(View.VISIBLE);
                    mIvPassword.setImageResource(R.mipmap.failed);
                }
                // The confirmation is marked failed if it is empty, shorter than six characters,
                // or different from the first password after trimming.
                if (StringUtils.isEmpty(mEtNextPassword.getText().toString().trim()) || mEtNextPassword.getText().toString().trim().length() < 6 ||
                        !mEtPassword.getText().toString().trim().equals(mEtNextPassword.getText().toString().trim())) {
                    mIvNextPassword.setVisibility(View.VISIBLE);
                    mIvNextPassword.setImageResource(R.mipmap.failed);
                } else {
                    mIvNextPassword.setVisibility(View.VISIBLE);
                    mIvNextPassword.setImageResource(R.mipmap.success);
                }

                // Sending needs a valid email, both passwords non-empty, at least six characters
                // and equal, and a non-empty code. The code gets no icon; only its presence is
                // checked.
                if (mEtNextPassword.getText().toString().trim().length() >= 6 && !StringUtils.isEmpty(mEtUserName.getText().toString().trim())
                        && !StringUtils.isEmpty(mEtPassword.getText().toString().trim()) && !StringUtils.isEmpty(mEtNextPassword.getText().toString().trim())
                        && mEtPassword.getText().toString().trim().equals(mEtNextPassword.getText().toString().trim()
                ) && !StringUtils.isEmpty(mEtVerifyCode.getText().toString().trim())
                        && ExampleUtil.isEmail(mEtUserName.getText().toString().trim())) {
                    getP().doForget(mEtUserName.getText().toString().trim(),
                            mEtNextPassword.getText().toString().trim(), mEtVerifyCode.getText().toString().trim());

                } else {
                    // Only the first failing rule is toasted, in this order: email empty, email
                    // invalid, code empty, password empty or short, confirmation empty or short,
                    // mismatch. For example, a valid email with no code and a short password
                    // reports only the missing code, although the password icon still shows
                    // failed.
                    if (StringUtils.isEmpty(mEtUserName.getText().toString().trim())) {
                        toastShow("Please enter your email address.");
                    } else if (!ExampleUtil.isEmail(mEtUserName.getText().toString().trim())) {
                        toastShow("Invalid email address.");

                    } else if ("".equals(mEtVerifyCode.getText().toString().trim())) {
                        ToastUtils.showToast(this, "Please enter Verify");
                    } else if ((StringUtils.isEmpty(mEtPassword.getText().toString().trim()))) {
                        toastShow("Please enter a password.");
                    } else if (mEtPassword.getText().toString().trim().length() < 6) {
                        toastShow("Password must be at least 6 characters.");
                    } else if (StringUtils.isEmpty(mEtNextPassword.getText().toString().trim())) {
                        toastShow("Please enter a password.");
                    } else if (mEtNextPassword.getText().toString().trim().length() < 6) {
                        toastShow("Password must be at least 6 characters.");
                    } else if (!mEtPassword.getText().toString().trim().equals(mEtNextPassword.getText().toString().trim())) {
                        toastShow("Incorrect.Please retry.");

                    }
                }
                break;
            case R.id.tv_verify:
                // A code is requested only for a non-empty, valid email, using the same messages
                // as the submit checks.
                if (!StringUtils.isEmpty(mEtUserName.getText().toString().trim())) {
                    if (ExampleUtil.isEmail(mEtUserName.getText().toString().trim())) {
                        getP().doCaptcha(mEtUserName.getText().toString().trim());
                    } else {
                        toastShow("Invalid email address.");
                    }
                } else {
                    toastShow("Please enter your email address.");
                }
                break;
        }
    }

    public void forgetSuccess() {
        CustomToast.showToast(this, "Successfully!");
        // The Handler posts to the calling thread's looper, and the screen closes after 2000 ms
        // with the toast showing in the meantime.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 2000);


    }

    public void captchaSuccess() {
        // The countdown starts only after the presenter reports the code was sent, so a failed
        // request leaves the button as it was.
        mTimeCountUtil.start();
    }
}
