/*
 * Sends a reading answer's question text, answer text and time used for scoring, and passes the
 * score to the attached FinalReadingFragment. A loading dialog covers the request and is closed on
 * a network error or on any response. A 200 status delivers the whole bean to
 * calculateScoreSuccess; other statuses and errors become toasts.
 */
package com.zalvanor.idea.present;

import cn.droidlover.xdroidmvp.base.BasePresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;

import com.zalvanor.idea.net.bean.CalculateScoreBean;
import com.zalvanor.idea.net.model.CalculateModel;
import com.zalvanor.idea.net.model.impl.CalculateModelImpl;
import com.zalvanor.idea.ui.fragment.FinalReadingFragment;

public class FinalReadingPresent extends BasePresent<FinalReadingFragment> {
    private CalculateModel mCalculateModel = CalculateModelImpl.getInstance();

    /**
     * questionStr, answerStr and usedTime go to caculateReadingScore unchanged, so their format
     * and the unit of usedTime are set by the caller and the server.
     */
    public void getRecognizeResult(String questionStr, String answerStr, long usedTime) {
        getV().showLoadingDialog();
        addSubscription(mCalculateModel.caculateReadingScore(questionStr,answerStr,usedTime), new ApiSubscriber<CalculateScoreBean>() {
            @Override
            protected void onFail(NetError error) {
                getV().disarmLoadingDialog();
                getV().toastShow(error.getMessage());
            }

            @Override
            public void onNext(CalculateScoreBean calculateScoreBean) {
                super.onNext(calculateScoreBean);
                // The dialog closes before the status check, so it goes away both on success and
                // on a non-200 reply.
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
