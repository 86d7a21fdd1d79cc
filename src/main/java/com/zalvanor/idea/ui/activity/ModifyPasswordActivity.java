/*
 * Changes the signed-in user's password using three fields: old password, new password and
 * repeated new password. Pressing the submit control marks each field with a success or failure
 * icon. It then either sends the mail, new password and old password to
 * ModifyPasswordPresenter.doModifyPassword, or shows a toast for the first rule that fails. The
 * mail is taken from the stored user when the page opens. On success the presenter is expected to
 * call modifyPasswordSuccess, which waits two seconds, opens LoginActivity and closes this page.
 */
package com.zalvanor.idea.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.zalvanor.idea.R;
import com.zalvanor.idea.app.UserManager;
import com.zalvanor.idea.base.BaseActivity;
import com.zalvanor.idea.dialog.CustomToast;
import com.zalvanor.idea.net.bean.UserBean;
import com.zalvanor.idea.present.ModifyPasswordPresenter;
import com.zalvanor.idea.utils.StatusBarUtil;
import com.zalvanor.idea.utils.StringUtils;

/**
 * 修改密码页面
 */

public class ModifyPasswordActivity extends BaseActivity<ModifyPasswordPresenter> implements View.OnClickListener {

    private EditText mEtPassword,mEtNextPassword,mEtVerifyCode,mEtOldPassword;
    private ImageView mIvUserName,mIvPassword,mIvNextPassword,mIvForgetClose;
    private TextView mTvForget;
    /**
     * The account email is read from the stored user in initView and sent with each change
     * request.
     */
    private String mail;

    @Override
    public void initData(Bundle savedInstanceState) {
        ImmersionBar.with(this).init();
        StatusBarUtil.StatusBarLightMode(this);
        initView();
    }

    private void initView() {
        mIvForgetClose = (ImageView) findViewById(R.id.iv_forget_close);
        mIvForgetClose.setOnClickListener(this);
        // The old-password field is bound to the et_user_name view id, and its icon is bound to
        // iv_username.
        mEtOldPassword = (EditText) findViewById(R.id.et_user_name);
        mIvUserName = (ImageView) findViewById(R.id.iv_username);
        mEtPassword = (EditText) findViewById(R.id.et_password);
        mIvPassword = (ImageView) findViewById(R.id.iv_password);
        mEtNextPassword = (EditText) findViewById(R.id.et_next_password);
        mIvNextPassword = (ImageView) findViewById(R.id.iv_next_password);
        mEtVerifyCode = (EditText) findViewById(R.id.et_verify_code);
        mTvForget = (TextView) findViewById(R.id.tv_forget_password);
        mTvForget.setOnClickListener(this);

        // A stored user is required here, because the result of getPersonalUser is dereferenced
        // directly.
        UserBean personalUser = UserManager.getInstance().getPersonalUser();
        mail = personalUser.getData().getMail();

        mEtOldPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                }

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_password;
    }

    @Override
    public ModifyPasswordPresenter newP() {
        return new ModifyPasswordPresenter();
    }

    /**
     * The page finishes after starting LoginActivity, so Back does not return to the password
     * form.
     */
    public void modifyPasswordSuccess(){
        CustomToast.showToast(this,"Successfully!");
        // 延迟 2 秒来启动登录页
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(ModifyPasswordActivity.this,LoginActivity.class);
                startActivity(intent);
                finish();
            }
        }, 2000);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_forget_close:
                finish();
                break;
            // The icon checks and the submit check are separate steps: the icons show every
            // failing field, while the toast names only the first one.
            case R.id.tv_forget_password:
                /** 当输入框为空或者不符合规则时起提示作用 */
                if (!StringUtils.isEmpty(mEtOldPassword.getText().toString().trim())){
                    // length() counts the raw text, spaces included, while the empty test trims.
                    // For example, "  ab  " is non-empty with length 6, so it gets the success
                    // icon.
                    if (mEtOldPassword.length() >=6){
                        mIvUserName.setVisibility(View.VISIBLE);
                        mIvUserName.setImageResource(R.mipmap.success);
                    }else {
                        mIvUserName.setVisibility(View.VISIBLE);
                        mIvUserName.setImageResource(R.mipmap.failed);
                    }
                }else {
                    mIvUserName.setVisibility(View.VISIBLE);
                    mIvUserName.setImageResource(R.mipmap.failed);
                }

                // The length is measured on trimmed text for the new password, so "  ab  " has
                // length 2 here and gets the failure icon.
                if (!StringUtils.isEmpty(mEtPassword)){
                    if (mEtPassword.getText().toString().trim().length() >=6){
                        mIvPassword.setVisibility(View.VISIBLE);
                        mIvPassword.setImageResource(R.mipmap.success);
                    }else {
                        mIvPassword.setVisibility(View.VISIBLE);
                        mIvPassword.setImageResource(R.mipmap.failed);
                    }
                }else {
                    mIvPassword.setVisibility(View.VISIBLE);
                    mIvPassword.setImageResource(R.mipmap.failed);
                }

                // For its icon, the repeat field passes when it is non-empty and equals the
                // trimmed new password; its own length is not checked at this step.
                if (!StringUtils.isEmpty(mEtNextPassword.getText().toString().trim())){
                    if (mEtPassword.getText().toString().trim()
                            .equals(mEtNextPassword.getText().toString().trim())){
                        mIvNextPassword.setVisibility(View.VISIBLE);
                        mIvNextPassword.setImageResource(R.mipmap.success);
                    }else {
                        mIvNextPassword.setVisibility(View.VISIBLE);
                        mIvNextPassword.setImageResource(R.mipmap.failed);
                    }
                }else {
                    mIvNextPassword.setVisibility(View.VISIBLE);
                    mIvNextPassword.setImageResource(R.mipmap.failed);
                }

                // All seven conditions must hold to submit: the three fields are non-empty, each
                // is at least 6 characters long, and the new and repeated passwords match.
                if (!StringUtils.isEmpty(mEtOldPassword.getText().toString().trim())
                        && !StringUtils.isEmpty(mEtPassword.getText().toString().trim())
                        && !StringUtils.isEmpty(mEtNextPassword.getText().toString().trim())
                        && mEtOldPassword.length() >=6
                        &&mEtPassword.getText().toString().trim().length() >=6
                        &&mEtNextPassword.getText().toString().trim().length() >=6
                        && mEtPassword.getText().toString().trim()
                            .equals(mEtNextPassword.getText().toString().trim())){
                    // The arguments go in this order: mail, repeated new password (equal to the
                    // new one after the check above), then the trimmed old password.
                    getP().doModifyPassword(mail,mEtNextPassword.getText().toString().trim(),mEtOldPassword.getText().toString().trim());
                }else {
                    // The messages follow field order (old, new, repeat, then the match) and stop
                    // at the first rule that fails.
                    if (StringUtils.isEmpty(mEtOldPassword.getText().toString().trim())){
                        toastShow("Please enter a password.");
                    }else if (mEtOldPassword.length()<6){
                        toastShow("Old Password must be at least 6 characters.");
                    }else if (StringUtils.isEmpty(mEtPassword.getText().toString().trim())){
                        toastShow("Please enter a password.");
                    }else if (mEtPassword.getText().toString().trim().length()<6){
                        toastShow("Password must be at least 6 characters.");
                    }else if (StringUtils.isEmpty(mEtNextPassword.getText().toString().trim())){
                        toastShow("Please enter a password.");
                    }else if (mEtNextPassword.getText().toString().trim().length()<6){
                        toastShow("Password must be at least 6 characters.");
                    }else if (!mEtPassword.getText().toString().trim()
                            .equals(mEtNextPassword.getText().toString().trim())){
                        toastShow("The passwords are not the same.");
                    }
                }

                break;
        }
    }

}
