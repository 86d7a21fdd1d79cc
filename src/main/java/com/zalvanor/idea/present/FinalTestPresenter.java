/*
 * Fetches the end-of-course test list for one class hour and hands it to the attached
 * QuizStartActivity. A loading dialog covers the request; onFail and onNext both close it. A 200
 * status delivers the whole bean to getFinalTestListSuccess, other statuses and network errors are
 * toasted, and an expired token triggers the view's logout.
 */
package com.zalvanor.idea.present;

import cn.droidlover.xdroidmvp.base.BasePresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;

import com.zalvanor.idea.net.bean.FianlTestListBean;
import com.zalvanor.idea.net.model.FinalTestModel;
import com.zalvanor.idea.net.model.impl.FinalTestModelImpl;
import com.zalvanor.idea.ui.activity.QuizStartActivity;

public class FinalTestPresenter extends BasePresent<QuizStartActivity> {
    private FinalTestModel mModel = FinalTestModelImpl.getInstance();

    /**
     * 获取结课测试列表
     *
     * @param classHourId
     */
    public void getFinalTestList(String classHourId) {
        // classHourId is passed unchanged to getQuizTestList, so any check of its value happens in
        // the model or on the server.
        getV().showLoadingDialog();
        addSubscription(mModel.getQuizTestList(classHourId), new ApiSubscriber<FianlTestListBean>() {
            @Override
            protected void onFail(NetError error) {
                getV().disarmLoadingDialog();
                getV().toastShow(error.getMessage());
            }

            @Override
            public void onNext(FianlTestListBean finalTestListBean) {
                super.onNext(finalTestListBean);
                // Closing here, before the status check, keeps the dialog from staying open after
                // a non-200 reply.
                getV().disarmLoadingDialog();
                if (finalTestListBean.getStatus().getErrCode() == 200) {
                    getV().getFinalTestListSuccess(finalTestListBean);
                } else {
                    getV().toastShow(finalTestListBean.getStatus().getMessage());
                }
            }

            @Override
            public void onTokenExpired() {
                getV().tokenOverTimeLogout();
            }
        });
    }
}
