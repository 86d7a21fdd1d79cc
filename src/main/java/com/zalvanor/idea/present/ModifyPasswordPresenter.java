/*
 * Submits a password change for ModifyPasswordActivity. The loading dialog opens first and closes
 * in onFail or in onNext. A reply with errCode 200 calls modifyPasswordSuccess; any other code
 * shows the server message as a toast.
 */
package com.zalvanor.idea.present;

import cn.droidlover.xdroidmvp.base.BasePresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;

import com.zalvanor.idea.net.bean.UserBean;
import com.zalvanor.idea.net.model.UserModel;
import com.zalvanor.idea.net.model.impl.UserModelImpl;
import com.zalvanor.idea.ui.activity.ModifyPasswordActivity;

public class ModifyPasswordPresenter extends BasePresent<ModifyPasswordActivity> {

    private UserModel mUserModel = UserModelImpl.getInstance();

    /**
     * The three strings are passed to the model in the order they are received, mail, then new,
     * then original; swapping the two password arguments at a call site would send them in the
     * wrong places.
     */
    public void doModifyPassword(String mail, String newPassword, String originalPassword) {
        getV().showLoadingDialog();
        addSubscription(mUserModel.doModifyPassword(mail, newPassword, originalPassword), new ApiSubscriber<UserBean>() {
            @Override
            protected void onFail(NetError error) {
                getV().disarmLoadingDialog();
                getV().toastShow(error.getMessage());
            }

            @Override
            public void onNext(UserBean userBean) {
                super.onNext(userBean);
                getV().disarmLoadingDialog();
                // modifyPasswordSuccess receives no reply data, so the view only learns that the
                // change succeeded.
                if (userBean.getStatus().getErrCode() == 200) {
                    getV().modifyPasswordSuccess();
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
