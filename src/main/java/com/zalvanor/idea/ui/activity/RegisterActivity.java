/*
 * Registration screen that checks email, password and confirmation when register is tapped. It
 * marks each field with a success or failed icon and calls the presenter's doRegister only when
 * every rule holds; otherwise it toasts the first rule that fails. RegisteSuccess shows a toast
 * and closes the screen two seconds later, while the login link and close icon simply finish.
 */
package com.zalvanor.idea.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.zalvanor.idea.R;
import com.zalvanor.idea.base.BaseActivity;
import com.zalvanor.idea.dialog.CustomToast;
import com.zalvanor.idea.present.RegisterPresenter;
import com.zalvanor.idea.utils.ExampleUtil;
import com.zalvanor.idea.utils.StatusBarUtil;
import com.zalvanor.idea.utils.StringUtils;

/**
 * 注册
 */

public class RegisterActivity extends BaseActivity<RegisterPresenter> implements View.OnClickListener {
    private TextView mTvLogin;
    private TextView mTvRegister;
    private ImageView mIvClose;
    private EditText mEtUserName;
    private ImageView mIvUserName;
    private EditText mEtPassword;
    private ImageView mIvPassword;
    private EditText mEtNextPassword;
    private ImageView mIvNextPassword;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Paired with the destroy call in onDestroy.
        ImmersionBar.with(this).init();
        StatusBarUtil.StatusBarLightMode(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
    }

    private void initView() {
        mTvLogin = findViewById(R.id.tv_login);
        mTvLogin.setOnClickListener(this);
        mTvRegister = findViewById(R.id.tv_register);
        mTvRegister.setOnClickListener(this);
        mIvClose = findViewById(R.id.iv_register_close);
        mIvClose.setOnClickListener(this);
        mEtUserName = findViewById(R.id.et_user_name);
        mIvUserName = findViewById(R.id.iv_username);
        mEtPassword = findViewById(R.id.et_password);
        mIvPassword = findViewById(R.id.iv_password);
        mEtNextPassword = findViewById(R.id.et_next_password);
        mIvNextPassword = findViewById(R.id.iv_next_password);
        mEtUserName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    // Panning keeps the focused field visible above the keyboard instead of
                    // resizing the layout; the mode then stays set for the rest of the screen's
                    // life.
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public RegisterPresenter newP() {
        return new RegisterPresenter();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_login:
                finish();
                break;
            // The three icon checks run independently before the gate, so every field gets a mark
            // even when an earlier one fails.
            case R.id.tv_register:
                // Username must be non-empty after trimming and pass ExampleUtil.isEmail.
                if (!StringUtils.isEmpty(mEtUserName.getText().toString().trim())) {
                    if (ExampleUtil.isEmail(mEtUserName.getText().toString().trim())) {
                        mIvUserName.setVisibility(View.VISIBLE);
                        mIvUserName.setImageResource(R.mipmap.success);
                    } else {
                        mIvUserName.setVisibility(View.VISIBLE);
                        mIvUserName.setImageResource(R.mipmap.failed);
                    }
                } else {
                    mIvUserName.setVisibility(View.VISIBLE);
                    mIvUserName.setImageResource(R.mipmap.failed);
                }
                // Length is measured after trimming: "  abc12 " becomes "abc12", five characters,
                // and is marked failed.
                if (!StringUtils.isEmpty(mEtPassword.getText().toString().trim()) && mEtPassword.getText().toString().trim().length() >= 6) {
                    mIvPassword.setVisibility(View.VISIBLE);
                    mIvPassword.setImageResource(R.mipmap.success);
                } else {
                    mIvPassword.setVisibility(View.VISIBLE);
                    mIvPassword.setImageResource(R.mipmap.failed);
                }
                // The confirmation must reach six characters and equal the trimmed password.
                if (!StringUtils.isEmpty(mEtNextPassword.getText().toString().trim()) && mEtNextPassword.getText().toString().trim().length() >= 6
                        && mEtPassword.getText().toString().trim().equals(mEtNextPassword.getText().toString().trim())) {
                    mIvNextPassword.setVisibility(View.VISIBLE);
                    mIvNextPassword.setImageResource(R.mipmap.success);
                } else {
                    mIvNextPassword.setVisibility(View.VISIBLE);
                    mIvNextPassword.setImageResource(R.mipmap.failed);
                }
                // The same rules combined; the password's length is implied here because it must
                // equal the confirmation, which is checked for six characters.
                if (mEtNextPassword.getText().toString().trim().length() >= 6 && !StringUtils.isEmpty(mEtUserName.getText().toString().trim())
                        && !StringUtils.isEmpty(mEtPassword.getText().toString().trim())
                        && !StringUtils.isEmpty(mEtNextPassword.getText().toString().trim())
                        && mEtPassword.getText().toString().trim().equals(mEtNextPassword.getText().toString().trim())
                        && ExampleUtil.isEmail(mEtUserName.getText().toString().trim())) {
                    // The confirmation text is sent, and it equals the password after the check
                    // above.
                    getP().doRegister(mEtUserName.getText().toString().trim(), mEtNextPassword.getText().toString().trim());
                } else {
                    // Checked in the order email, password, confirmation; whenever the gate above
                    // fails, exactly one of these branches matches, so one message always shows.
                    if (StringUtils.isEmpty(mEtUserName.getText().toString().trim())) {
                        toastShow("Please enter your email address.");
                    } else if (!ExampleUtil.isEmail(mEtUserName.getText().toString().trim())) {
                        toastShow("Invalid email address.");
                    } else if (StringUtils.isEmpty(mEtPassword.getText().toString().trim())) {
                        toastShow("Please enter your  password.");
                    } else if (mEtPassword.getText().toString().trim().length() < 6) {
                        toastShow("Password must be at least 6 characters.");
                    } else if (StringUtils.isEmpty(mEtNextPassword.getText().toString().trim())) {
                        toastShow("Please enter your  password.");
                    } else if (mEtNextPassword.getText().toString().trim().length() < 6) {
                        toastShow("Password must be at least 6 characters.");
                    } else if (!mEtPassword.getText().toString().trim().equals(mEtNextPassword.getText().toString().trim())) {
                        toastShow("Incorrect. Please retry.");
                    }
                }
                break;
            case R.id.iv_register_close:
                finish();
                break;
        }
    }

    /**
     * The delayed finish leaves the two-second window for the toast to be seen before the screen
     * closes.
     */
    public void RegisteSuccess() {
        CustomToast.showToast(this, "Successfully!");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 2000);
    }
}
