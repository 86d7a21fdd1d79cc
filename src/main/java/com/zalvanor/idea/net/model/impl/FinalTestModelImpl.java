/*
 * Implements FinalTestModel as one lazily created shared instance. The test list is fetched by
 * passing the key straight to the service, while the result call first packs its arguments into a
 * RequestBodyParam. Both results run through XApi's scheduler transformer.
 */
package com.zalvanor.idea.net.model.impl;

import cn.droidlover.xdroidmvp.net.XApi;
import cn.droidlover.xdroidmvp.net.tools.RequestBodyParam;

import com.zalvanor.idea.net.bean.FianlTestListBean;
import com.zalvanor.idea.net.bean.QuizResultBean;
import com.zalvanor.idea.net.model.FinalTestModel;
import com.zalvanor.idea.net.tool.HttpRequest;

import io.reactivex.Flowable;

public class FinalTestModelImpl implements FinalTestModel {
    private static FinalTestModel mTestModel;

    /**
     * Creates the instance on the first call behind a lock on FinalTestModel.class and returns
     * that same instance on every later call.
     */
    public static FinalTestModel getInstance() {
        if (mTestModel == null) {
            synchronized (FinalTestModel.class) {
                if (mTestModel == null) {
                    mTestModel = new FinalTestModelImpl();
                }
            }
        }
        return mTestModel;
    }

    @Override
    public Flowable<FianlTestListBean> getQuizTestList(String string) {
        // The interface's getQuizTestList maps onto the service's getFinalTest, with the string
        // forwarded unchanged.
        return HttpRequest.getApiService().getFinalTest(string).compose(XApi.getScheduler());
    }

    @Override
    public Flowable<QuizResultBean> getQuizResult(String string, int rightQuantity) {
        // Packs the arguments into a body under the server's keys: the string goes under
        // classHourId and rightQuantity under rightCount, so ("12", 7) sends classHourId 12 and
        // rightCount 7.
        RequestBodyParam param = new RequestBodyParam();

        param.addParam("classHourId", string);
        param.addParam("rightCount", rightQuantity);


        return HttpRequest.getApiService().getQuizResultResult(param).compose(XApi.getScheduler());
    }
}
