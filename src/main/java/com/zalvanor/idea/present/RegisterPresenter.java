/*
 * Registers an account for RegisterActivity. doRegister shows a loading dialog and reads the
 * device's ANDROID_ID. It sends that ID with the email and password through the shared UserModel
 * and routes the reply back to the view. A network failure and a reply whose status code is not
 * 200 both end as a toast, and an expired token logs the user out.
 */
package com.zalvanor.idea.present;

import android.provider.Settings;

import cn.droidlover.xdroidmvp.base.BasePresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;

import com.zalvanor.idea.net.bean.RegisterBean;
import com.zalvanor.idea.net.model.UserModel;
import com.zalvanor.idea.net.model.impl.UserModelImpl;
import com.zalvanor.idea.ui.activity.RegisterActivity;

public class RegisterPresenter extends BasePresent<RegisterActivity> {

    private UserModel mUserModel = UserModelImpl.getInstance();

    public void doRegister(String email, String psw) {
        getV().showLoadingDialog();
        // The ANDROID_ID setting is read fresh on each call and is sent as the first argument of
        // the register request.
        String ANDROID_ID = Settings.System.getString(getV().getContentResolver(), Settings.System.ANDROID_ID);
        addSubscription(mUserModel.doRegister(ANDROID_ID, email, psw), new ApiSubscriber<RegisterBean>() {
            @Override
            protected void onFail(NetError netError) {
                getV().disarmLoadingDialog();
                getV().toastShow(netError.getMessage());
            }

            @Override
            public void onNext(RegisterBean registerBean) {
                super.onNext(registerBean);
                getV().disarmLoadingDialog();
                // 200 is the only success code; for any other code the server's own message is
                // shown instead.
                if (registerBean.getStatus().getErrCode() == 200) {
                    getV().RegisteSuccess();
                } else {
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
