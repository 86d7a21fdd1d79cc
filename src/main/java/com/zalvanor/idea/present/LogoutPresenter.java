/*
 * Ends the session through the shared user model for MainActivity, with no loading dialog. A 200
 * reply passes the UserBean to logoutSuccess; network errors and other statuses become toasts, and
 * an expired token goes to tokenOverTimeLogout instead.
 */
package com.zalvanor.idea.present;

import cn.droidlover.xdroidmvp.base.BasePresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;

import com.zalvanor.idea.MainActivity;
import com.zalvanor.idea.net.bean.UserBean;
import com.zalvanor.idea.net.model.UserModel;
import com.zalvanor.idea.net.model.impl.UserModelImpl;

public class LogoutPresenter extends BasePresent<MainActivity> {
    private UserModel mUserModel = UserModelImpl.getInstance();

    /**
     * 退出登录
     */
    public void doLogout() {
        addSubscription(mUserModel.doLogout(), new ApiSubscriber<UserBean>() {
            @Override
            protected void onFail(NetError error) {
                getV().toastShow(error.getMessage());
            }

            @Override
            public void onNext(UserBean userBean) {
                super.onNext(userBean);
                // Unlike LoginPresenter, this presenter makes no UserManager call; on 200 the
                // whole response goes to the view and nothing is cleared here.
                if (userBean.getStatus().getErrCode() == 200) {
                    getV().logoutSuccess(userBean);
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
