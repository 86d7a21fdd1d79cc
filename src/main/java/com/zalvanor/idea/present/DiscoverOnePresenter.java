/*
 * Drives the topic screen by fetching all topics and the personal centre data from shared model
 * instances and passing each outcome to the attached DiscoverActivity. Each method shows a loading
 * dialog first, then gives a model observable and an anonymous ApiSubscriber to addSubscription.
 * The subscriber's callbacks close the dialog, toast network errors, forward results to the view,
 * and send expired tokens to the view's logout handler.
 */
package com.zalvanor.idea.present;

import cn.droidlover.xdroidmvp.base.BasePresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;

import com.zalvanor.idea.net.bean.CenterBean;
import com.zalvanor.idea.net.bean.GetAllTopicsBean;
import com.zalvanor.idea.net.model.DiscoverModel;
import com.zalvanor.idea.net.model.UserModel;
import com.zalvanor.idea.net.model.impl.DiscoverModelImpl;
import com.zalvanor.idea.net.model.impl.UserModelImpl;
import com.zalvanor.idea.ui.activity.DiscoverActivity;

public class DiscoverOnePresenter extends BasePresent<DiscoverActivity> {
    /**
     * Both model fields hold instances from getInstance, so the presenter keeps no request state
     * of its own between calls.
     */
    private DiscoverModel mDiscoverModel = DiscoverModelImpl.getInstance();
    private UserModel mUserModel = UserModelImpl.getInstance();

    /**
     * 获取所有分类接口
     */
    public void getAllTopics() {
        // Only onFail and onDisarmLoadingDialog close the dialog opened here; onSuccess and
        // onShowToast leave that step to those hooks.
        getV().showLoadingDialog();
        addSubscription(mDiscoverModel.getAllTopics(), new ApiSubscriber<GetAllTopicsBean>() {
            @Override
            protected void onFail(NetError error) {
                getV().disarmLoadingDialog();
                getV().toastShow(error.getMessage());
                getV().onLoadFailed();
            }

            @Override
            public void onDisarmLoadingDialog() {
                getV().disarmLoadingDialog();
            }

            @Override
            public void onSuccess(GetAllTopicsBean getAllTopicsBean) {
                getV().onLoadDataSuccess(getAllTopicsBean);
            }

            @Override
            public void onShowToast(GetAllTopicsBean getAllTopicsBean) {
                // This hook ends in onLoadFailed, the same view call a network failure makes, but
                // it shows no toast.
                getV().onLoadFailed();
            }
            @Override
            public void onTokenExpired() {
                getV().tokenOverTimeLogout();
            }
        });
    }


    /**
     * 个人中心接口
     */
    public void getCenter() {
        getV().showLoadingDialog();
        addSubscription(mUserModel.getCenter(), new ApiSubscriber<CenterBean>() {
            @Override
            protected void onFail(NetError error) {
                getV().disarmLoadingDialog();
                getV().toastShow(error.getMessage());
            }

            @Override
            public void onNext(CenterBean centerBean) {
                // super.onNext runs first so the base ApiSubscriber's onNext handling stays in
                // place before this override's own steps.
                super.onNext(centerBean);
                getV().disarmLoadingDialog();
                // Only errCode 200 reaches centerSuccess; any other code, for example 500, only
                // closes the dialog and shows nothing.
                if (centerBean.getStatus().getErrCode() == 200) {
                    getV().centerSuccess(centerBean);
                }
            }

            @Override
            public void onTokenExpired() {
                getV().tokenOverTimeLogout();
            }

        });
    }


}
