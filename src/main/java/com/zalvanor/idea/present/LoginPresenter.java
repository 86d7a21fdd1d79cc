/*
 * Signs in with a mail and password and reports login days for LoginActivity, both through the
 * shared user model. doLogin stores the returned user in UserManager before it tells the view, so
 * the saved user info is in place when loginSuccess runs. loginday only shows failures: a 200
 * reply closes the dialog and makes no further call.
 */
package com.zalvanor.idea.present;

import cn.droidlover.xdroidmvp.base.BasePresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;

import com.zalvanor.idea.app.UserManager;
import com.zalvanor.idea.net.bean.BaseBean;
import com.zalvanor.idea.net.bean.UserBean;
import com.zalvanor.idea.net.model.UserModel;
import com.zalvanor.idea.net.model.impl.UserModelImpl;
import com.zalvanor.idea.ui.activity.LoginActivity;

public class LoginPresenter extends BasePresent<LoginActivity> {

    private UserModel mUserModel = UserModelImpl.getInstance();

    /**
     * 登录
     *
     * @param mail
     * @param password
     */
    public void doLogin(String mail, String password) {
        // The dialog opened here is closed on every path, because both onFail and onNext close it
        // first.
        getV().showLoadingDialog();
        addSubscription(mUserModel.doLogin(mail, password), new ApiSubscriber<UserBean>() {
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
                    // The save runs first so that anything loginSuccess reads from UserManager
                    // already sees this user; swapping these two lines would break that.
                    UserManager.getInstance().saveUserInfo(userBean);
                    getV().loginSuccess(userBean);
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
     * 登陆多少天
     */
    public void loginday() {
        getV().showLoadingDialog();
        addSubscription(mUserModel.loginday(), new ApiSubscriber<BaseBean>() {
            @Override
            protected void onFail(NetError error) {
                getV().disarmLoadingDialog();
                getV().toastShow(error.getMessage());
            }

            @Override
            public void onNext(BaseBean baseBean) {
                super.onNext(baseBean);
                getV().disarmLoadingDialog();
                // Only a non-200 code, for example 500, reaches the view as a toast; a 200 reply
                // passes silently.
                if (baseBean.getStatus().getErrCode() != 200) {
                    getV().toastShow(baseBean.getStatus().getMessage());
                }
            }
            @Override
            public void onTokenExpired() {
                getV().tokenOverTimeLogout();
            }
        });
    }
}
