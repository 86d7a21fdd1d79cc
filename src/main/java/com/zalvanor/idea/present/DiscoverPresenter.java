/*
 * Loads one topic's discovery list page by page, reports a share back to the server, and fetches
 * share links, all for the attached DiscoverTypeActivity. Every method gives a model observable
 * and an anonymous ApiSubscriber to addSubscription, and its callbacks forward results, toast
 * messages or expired tokens to the view. Only the list request shows a loading dialog; the two
 * share calls run without one, so their callbacks close nothing.
 */
package com.zalvanor.idea.present;

import cn.droidlover.xdroidmvp.base.BasePresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;

import com.zalvanor.idea.net.bean.BaseBean;
import com.zalvanor.idea.net.bean.DisCoverBean;
import com.zalvanor.idea.net.bean.ShareUrlBean;
import com.zalvanor.idea.net.model.DiscoverModel;
import com.zalvanor.idea.net.model.ShareModel;
import com.zalvanor.idea.net.model.impl.DiscoverModelImpl;
import com.zalvanor.idea.net.model.impl.ShareModelImpl;
import com.zalvanor.idea.ui.activity.DiscoverTypeActivity;

public class DiscoverPresenter extends BasePresent<DiscoverTypeActivity> {
    private DiscoverModel mDiscoverModel = DiscoverModelImpl.getInstance();
    /**
     * Share calls go through this separate share model, while the list comes from the discover
     * model above.
     */
    private ShareModel mShareModel = ShareModelImpl.getInstance();

    /**
     * 分类的发现列表
     */
    public void getDiscoverList(String topicId, int page, int mSize) {
        // topicId, page and mSize pass unchanged to the model, so rules such as the first page
        // number or the page size limit are set by the model and server, not here.
        getV().showLoadingDialog();
        addSubscription(mDiscoverModel.getDiscoverList(topicId, page, mSize), new ApiSubscriber<DisCoverBean>() {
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
            public void onSuccess(DisCoverBean disCoverBean) {
                // Only the data payload reaches the view, not the status wrapper around it.
                getV().onLoadDataSuccess(disCoverBean.getData());
            }

            @Override
            public void onShowToast(DisCoverBean disCoverBean) {
                // The server's status message is toasted, then onLoadFailed is called just as it
                // is after a network error, so the view handles both kinds of failure the same
                // way.
                getV().toastShow(disCoverBean.getStatus().getMessage());
                getV().onLoadFailed();
            }

            @Override
            public void onTokenExpired() {
                getV().tokenOverTimeLogout();
            }

        });
    }

    /**
     * busId is sent as given; a 200 reply causes no view call, so the only visible results are
     * toasts for failures and the logout on an expired token.
     */
    public void sharedCallback(long busId) {
        addSubscription(mShareModel.sharedCallback(busId), new ApiSubscriber<BaseBean>() {
            @Override
            protected void onFail(NetError error) {
                getV().toastShow(error.getMessage());
            }

            @Override
            public void onNext(BaseBean baseBean) {
                super.onNext(baseBean);
                // Any errCode other than 200, for example 500, toasts the server's message; 200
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


    /**
     * 发现分享链接
     */
    public void getDiscoverShareUrl(int type, long discoverId) {
        // type and discoverId pass straight to the share model; the view receives a link only
        // through discoverShareUrlSuccess, which gets the whole bean.
        addSubscription(mShareModel.getDiscoverShareUrl(type, discoverId), new ApiSubscriber<ShareUrlBean>() {
            @Override
            protected void onFail(NetError error) {
                getV().toastShow(error.getMessage());
            }

            @Override
            public void onNext(ShareUrlBean shareUrlBean) {
                super.onNext(shareUrlBean);
                // A 200 status hands the bean to the view; any other code, such as 404, shows the
                // server's message instead.
                if (shareUrlBean.getStatus().getErrCode() == 200) {
                    getV().discoverShareUrlSuccess(shareUrlBean);
                } else {
                    getV().toastShow(shareUrlBean.getStatus().getMessage());
                }
            }

            @Override
            public void onTokenExpired() {
                getV().tokenOverTimeLogout();
            }
        });
    }

}
