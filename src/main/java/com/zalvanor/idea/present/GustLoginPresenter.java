/*
 * Starts a guest session by sending the device's Android ID, read from system settings, through
 * the shared user model for MainActivity. No loading dialog is shown, and a 200 reply leads to no
 * view call. The user therefore sees only toasts for network errors or non-200 statuses, and the
 * logout on an expired token.
 */
package com.zalvanor.idea.present;

import android.provider.Settings;

import cn.droidlover.xdroidmvp.base.BasePresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;

import com.zalvanor.idea.MainActivity;
import com.zalvanor.idea.net.bean.UserBean;
import com.zalvanor.idea.net.model.UserModel;
import com.zalvanor.idea.net.model.impl.UserModelImpl;

public class GustLoginPresenter extends BasePresent<MainActivity> {
    private UserModel mUserModel = UserModelImpl.getInstance();

    /**
     * 游客登录
     */
    public void doGuestLogin() {
        // The ID is read through the attached view's ContentResolver, so a view must be attached
        // when this method runs.
        final String ANDROID_ID = Settings.System.getString(getV().getContentResolver(), Settings.System.ANDROID_ID);
        addSubscription(mUserModel.doGuestLogin(ANDROID_ID), new ApiSubscriber<UserBean>() {
            @Override
            protected void onFail(NetError error) {
                getV().toastShow(error.getMessage());
            }

            @Override
            public void onNext(UserBean registerBean) {
                super.onNext(registerBean);
                if (registerBean.getStatus().getErrCode() != 200) {
                    getV().toastShow(registerBean.getStatus().getMessage());
                }
            }

            @Override
            public void onTokenExpired() {
                getV().tokenOverTimeLogout();
            }

        });
    }

}
