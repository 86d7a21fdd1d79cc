/*
 * Lets the user change their nickname. Tapping the nickname button posts "change_name" on RxBus,
 * and this page's own subscription receives it on the main thread, checks the field and asks
 * ModifyNicknamePresenter.doUpdate to save it. The presenter is expected to call updateSuccess,
 * which writes the new name into the stored user through UserManager and closes the page after two
 * seconds. The subscription lives from initData until onDestroy, so a "change_name" post from
 * anywhere during that time starts an update.
 */
package com.zalvanor.idea.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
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
import com.zalvanor.idea.present.ModifyNicknamePresenter;
import com.zalvanor.idea.utils.RxBus;
import com.zalvanor.idea.utils.SimpleSubscriber;
import com.zalvanor.idea.utils.StatusBarUtil;
import com.zalvanor.idea.utils.StringUtils;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 修改昵称
 */
public class ModifyNicknameActivity extends BaseActivity<ModifyNicknamePresenter> implements View.OnClickListener {

    private EditText mEtNickname;
    private ImageView mIvClose;
    private TextView mTvNickName;
    /**
     * The stored user is read in initView and used there only to fill the hint.
     */
    private UserBean personalUser;
    /** Dropped in onDestroy, so a closed page no longer sends updates. */
    private Subscription nameSubscription;

    @Override
    public void initData(Bundle savedInstanceState) {
        ImmersionBar.with(this).init();
        StatusBarUtil.StatusBarLightMode(this);
        initView();
        // Receives every String posted on RxBus and acts only on "change_name". observeOn moves
        // delivery to the main thread so the EditText can be read safely.
        nameSubscription = RxBus.getDefault().toObservable(String.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleSubscriber<String>(){
            @Override
            public void onNext(String s) {
                if (s.equals("change_name")){
                    UserBean personalUser = UserManager.getInstance().getPersonalUser();
                    String avatar = personalUser.getData().getAvatarPath();
                    Log.d("avatarName",avatar);

                    // The nickname is the trimmed field text at the moment the event arrives. A
                    // blank field is refused, so the current name (only a hint) is kept.
                    if (StringUtils.isEmpty(mEtNickname.getText().toString().trim())) {
                        CustomToast.showToast(ModifyNicknameActivity.this, "Please enter a nickname.");
                    } else {
                        // The first argument is passed as an empty string; only the nickname
                        // carries a value.
                        getP().doUpdate("" , mEtNickname.getText().toString().trim());
                    }
                }
            }
        });
    }

    private void initView() {
        mIvClose = (ImageView) findViewById(R.id.iv_nickname_close);
        mIvClose.setOnClickListener(this);
        mEtNickname = (EditText) findViewById(R.id.et_nickname);
        personalUser = UserManager.getInstance().getPersonalUser();
        mTvNickName = (TextView) findViewById(R.id.tv_nickname);
        mTvNickName.setOnClickListener(this);

        // The current nickname is shown as a hint rather than as text, so an untouched field reads
        // as empty and is refused on submit.
        if (!StringUtils.isEmpty(personalUser.getData().getNickname())){
            mEtNickname.setHint(personalUser.getData().getNickname());
        }

        mEtNickname.setOnFocusChangeListener(new View.OnFocusChangeListener() {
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
        return R.layout.activity_modify_nickname;
    }

    @Override
    public ModifyNicknamePresenter newP() {
        return new ModifyNicknamePresenter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_nickname_close:
                finish();
                break;
            case R.id.tv_nickname:
                // Submitting goes through RxBus instead of calling the presenter directly; the
                // subscription set up in initData does the check and sends the request.
                RxBus.getDefault().post("change_name");
                break;
        }
    }

    /**
     * The new name is read from the field again, not from the request, so the field text at
     * success time is what gets stored.
     */
    public void updateSuccess() {
        UserBean personalUser = UserManager.getInstance().getPersonalUser();
        UserBean.DataBean data = personalUser.getData();
        data.setNickname(mEtNickname.getText().toString().trim());
        personalUser.setData(data);

        // Persisting the edited user lets other screens that read UserManager see the new
        // nickname.
        UserManager.getInstance().saveUserInfo(personalUser);

        CustomToast.showToast(this,"Successfully!");
        // 延迟 2 秒后关闭页面
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 2000);
    }

    public void updateFail() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // nameSubscription is assigned in initData, which must have run before the page is
        // destroyed.
        nameSubscription.unsubscribe();
    }
}
