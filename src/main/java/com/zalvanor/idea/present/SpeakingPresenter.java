/*
 * Scores a follow-read attempt for FollowReadFragment. The source text, the recognized speech text
 * and a time value go to the shared CalculateModel, and the reply drives the fragment. The loading
 * dialog shown before the request is closed on both failure and reply. The scored bean is handed
 * to the fragment only when its status code is 200.
 */
package com.zalvanor.idea.present;

import android.util.Log;

import cn.droidlover.xdroidmvp.base.BasePresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;

import com.zalvanor.idea.net.bean.CalculateScoreBean;
import com.zalvanor.idea.net.model.CalculateModel;
import com.zalvanor.idea.net.model.impl.CalculateModelImpl;
import com.zalvanor.idea.ui.fragment.FollowReadFragment;

public class SpeakingPresenter extends BasePresent<FollowReadFragment> {
    private CalculateModel mCalculateModel = CalculateModelImpl.getInstance();


    public void getRecognizeResult(String srcStr, String asrStr, long time) {
        Log.d("getRecognizeResult", "getRecognizeResult: " + asrStr);
        getV().showLoadingDialog();

        // onTokenExpired is not overridden here, so token expiry falls to ApiSubscriber's own
        // handling, unlike the other presenters.
        addSubscription(mCalculateModel.caculateReadingScore(srcStr, asrStr, time), new ApiSubscriber<CalculateScoreBean>() {
            @Override
            protected void onFail(NetError netError) {
                getV().disarmLoadingDialog();
                getV().toastShow(netError.getMessage());
            }

            @Override
            public void onNext(CalculateScoreBean calculateScoreBean) {
                super.onNext(calculateScoreBean);
                getV().disarmLoadingDialog();
                if (calculateScoreBean.getStatus().getErrCode() == 200) {
                    getV().calculateScoreSuccess(calculateScoreBean);
                } else {
                    getV().toastShow(calculateScoreBean.getStatus().getMessage());
                }
            }


        });


    }


}
