/*
 * Serves SpeakingResultActivity with three independent requests: loading the speaking result for a
 * class hour, reporting a finished share, and fetching a share URL for a result. Results go
 * through ReadingModel and share calls go through ShareModel, each a shared instance. Only the
 * result load shows a loading dialog; the two share calls run without one and surface only errors
 * as toasts. Each of the three requests logs the user out on token expiry.
 */
package com.zalvanor.idea.present;

import cn.droidlover.xdroidmvp.base.BasePresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;

import com.zalvanor.idea.net.bean.BaseBean;
import com.zalvanor.idea.net.bean.ShareUrlBean;
import com.zalvanor.idea.net.bean.SpeakingResultBean;
import com.zalvanor.idea.net.model.ReadingModel;
import com.zalvanor.idea.net.model.ShareModel;
import com.zalvanor.idea.net.model.impl.ReadingModelImpl;
import com.zalvanor.idea.net.model.impl.ShareModelImpl;
import com.zalvanor.idea.ui.activity.SpeakingResultActivity;

public class SpeakingResultPresenter extends BasePresent<SpeakingResultActivity> {
    private ReadingModel mReadingModel = ReadingModelImpl.getInstance();
    private ShareModel mShareModel = ShareModelImpl.getInstance();


    public void getSpeakingResult(String classHourId, int rightCount) {
        // This dialog is closed through onDisarmLoadingDialog or onFail, not inside onSuccess.
        getV().showLoadingDialog();
        // Unlike the two share calls, this subscriber overrides the onSuccess, onShowToast and
        // onDisarmLoadingDialog hooks rather than onNext. The status check is left to
        // ApiSubscriber, which decides which hook runs.
        addSubscription(mReadingModel.getSpeakingResult(classHourId, rightCount), new ApiSubscriber<SpeakingResultBean>() {
            @Override
            protected void onFail(NetError netError) {
                getV().disarmLoadingDialog();
                getV().toastShow(netError.getMessage());
            }

            @Override
            public void onDisarmLoadingDialog() {
                getV().disarmLoadingDialog();
            }

            @Override
            public void onSuccess(SpeakingResultBean speakingResultBean) {
                getV().getResultSuccess(speakingResultBean);
            }

            @Override
            public void onShowToast(SpeakingResultBean speakingResultBean) {
                getV().toastShow(speakingResultBean.getStatus().getMessage());
            }

            @Override
            public void onTokenExpired() {
                getV().tokenOverTimeLogout();
            }
        });

    }

    public void sharedCallback(long outputId) {
        // This call only reports the share. On status 200 nothing changes on screen, so a
        // successful callback is invisible to the user.
        addSubscription(mShareModel.sharedCallback(outputId), new ApiSubscriber<BaseBean>() {
            @Override
            protected void onFail(NetError netError) {
                getV().toastShow(netError.getMessage());
            }

            @Override
            public void onNext(BaseBean baseBean) {
                super.onNext(baseBean);
                if (baseBean.getStatus().getErrCode() == 200) {
                    //不做任何操作
                } else {
                    getV().toastShow(baseBean.getStatus().getMessage());
                }

            }

            @Override
            public void onTokenExpired() {
                getV().tokenOverTimeLogout();
            }
        });
    }

    public void getResultShareUrl(int shareType, long resultId, int scoreType) {
        // shareType, resultId and scoreType are passed unchanged to ShareModel. The URL bean
        // reaches the activity only when the status code is 200.
        addSubscription(mShareModel.getResultShareUrl(shareType, resultId, scoreType), new ApiSubscriber<ShareUrlBean>() {
            @Override
            protected void onFail(NetError netError) {
                getV().toastShow(netError.getMessage());

            }

            @Override
            public void onNext(ShareUrlBean shareUrlBean) {
                super.onNext(shareUrlBean);
                if (shareUrlBean.getStatus().getErrCode() == 200) {
                    getV().resultShareUrlSuccess(shareUrlBean);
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
