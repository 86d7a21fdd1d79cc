/*
 * Handles password recovery for ForgetPasswoedActivity through the shared user model. doCaptcha
 * sends a mail address to the model's captcha request, and doForget submits the mail, the new
 * password and a verify code. Both show a loading dialog, close it on failure or on any response,
 * toast network errors and non-200 messages, and call a success hook that takes no arguments on
 * 200. The presenter does not make doCaptcha run before doForget; the server's status decides
 * whether a reset is accepted.
 */
package com.zalvanor.idea.present;

import cn.droidlover.xdroidmvp.base.BasePresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;

import com.zalvanor.idea.net.bean.UserBean;
import com.zalvanor.idea.net.model.UserModel;
import com.zalvanor.idea.net.model.impl.UserModelImpl;
import com.zalvanor.idea.ui.activity.ForgetPasswoedActivity;

public class ForgetPresenter extends BasePresent<ForgetPasswoedActivity> {
    private UserModel mUserModel = UserModelImpl.getInstance();

    /**
     * 忘记密码
     *
     * @param mail
     * @param password
     * @param verifyCode
     */
    public void doForget(String mail, String password, String verifyCode) {
        // mail, password and verifyCode are sent exactly as given; no checks for empty or
        // malformed values happen here.
        getV().showLoadingDialog();
        addSubscription(mUserModel.doForget(mail, password, verifyCode), new ApiSubscriber<UserBean>() {
            @Override
            protected void onFail(NetError error) {
                getV().disarmLoadingDialog();
                getV().toastShow(error.getMessage());
            }

            @Override
            public void onNext(UserBean userBean) {
                super.onNext(userBean);
                getV().disarmLoadingDialog();
                // On 200 only forgetSuccess is called; the returned UserBean is neither saved nor
                // passed on, unlike in LoginPresenter.
                if (userBean.getStatus().getErrCode() == 200) {
                    getV().forgetSuccess();
                } else {
                    getV().toastShow(userBean.getStatus().getMessage());
                }
            }

            @Override
            public void onTokenExpired() {
                getV().tokenOverTimeLogout();
            }

        });
    }

    /**
     * The UserBean reply is only checked for its status; on 200 captchaSuccess receives no data
     * from it.
     */
    public void doCaptcha(String mail) {
        getV().showLoadingDialog();
        addSubscription(mUserModel.doCaptcha(mail), new ApiSubscriber<UserBean>() {
            @Override
            protected void onFail(NetError error) {
                getV().disarmLoadingDialog();
                getV().toastShow(error.getMessage());
            }

            @Override
            public void onNext(UserBean userBean) {
                super.onNext(userBean);
                getV().disarmLoadingDialog();
                if (userBean.getStatus().getErrCode() == 200) {
                    getV().captchaSuccess();
                } else {
                    getV().toastShow(userBean.getStatus().getMessage());
                }
            }

            @Override
            public void onTokenExpired() {
                getV().tokenOverTimeLogout();
            }
        });

    }
}
