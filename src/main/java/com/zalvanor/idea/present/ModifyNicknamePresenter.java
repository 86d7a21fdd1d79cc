/*
 * Sends the avatar and nickname update for ModifyNicknameActivity. The loading dialog opens before
 * the request and closes in onFail or in onNext. The reply's errCode picks updateSuccess or
 * updateFail.
 */
package com.zalvanor.idea.present;

import cn.droidlover.xdroidmvp.base.BasePresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;

import com.zalvanor.idea.net.bean.ChangeHeadBean;
import com.zalvanor.idea.net.model.UserModel;
import com.zalvanor.idea.net.model.impl.UserModelImpl;
import com.zalvanor.idea.ui.activity.ModifyNicknameActivity;

public class ModifyNicknamePresenter extends BasePresent<ModifyNicknameActivity> {

    private UserModel mUserModel = UserModelImpl.getInstance();

    /**
     * avatar and nickname are sent together in one request through the same doUpdate call.
     */
    public void doUpdate(String avatar, String nickname) {
        getV().showLoadingDialog();
        addSubscription(mUserModel.doUpdate(avatar, nickname), new ApiSubscriber<ChangeHeadBean>() {
            @Override
            protected void onFail(NetError error) {
                getV().disarmLoadingDialog();
                getV().toastShow(error.getMessage());
            }

            @Override
            public void onNext(ChangeHeadBean userBean) {
                super.onNext(userBean);
                getV().disarmLoadingDialog();
                // Unlike the other presenters, a non-200 reply calls updateFail without the server
                // message, so any text shown comes from the view.
                if (userBean.getStatus().getErrCode() == 200) {
                    getV().updateSuccess();
                } else {
                    getV().updateFail();
                }
            }

            @Override
            public void onTokenExpired() {
                getV().tokenOverTimeLogout();
            }
        });
    }

}
