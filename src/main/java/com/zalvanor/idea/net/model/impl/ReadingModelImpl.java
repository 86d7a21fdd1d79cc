/*
 * Implements ReadingModel as one lazily created shared instance. The list call forwards its key
 * directly, while the speaking result call builds a RequestBodyParam first. Both results go
 * through XApi's scheduler transformer.
 */
package com.zalvanor.idea.net.model.impl;

import cn.droidlover.xdroidmvp.net.XApi;
import cn.droidlover.xdroidmvp.net.tools.RequestBodyParam;

import com.zalvanor.idea.net.bean.ReadingListBean;
import com.zalvanor.idea.net.bean.SpeakingResultBean;
import com.zalvanor.idea.net.model.ReadingModel;
import com.zalvanor.idea.net.tool.HttpRequest;

import io.reactivex.Flowable;

public class ReadingModelImpl implements ReadingModel {
    private static ReadingModel mModel;

    /**
     * Creates the instance on the first call behind a lock on ReadingModel.class and returns that
     * same instance on every later call.
     */
    public static ReadingModel getInstance() {
        if (mModel == null) {
            synchronized (ReadingModel.class) {
                if (mModel == null) {
                    mModel = new ReadingModelImpl();
                }
            }
        }
        return mModel;
    }


    @Override
    public Flowable<ReadingListBean> getReadingList(String string) {
        return HttpRequest.getApiService().getReadingList(string).compose(XApi.getScheduler());
    }

    @Override
    public Flowable<SpeakingResultBean> getSpeakingResult(String string, int rightQuantity) {
        // Uses the same two keys as FinalTestModelImpl.getQuizResult, classHourId for the string
        // and rightCount for the count, but sends them to getSpeakingResult, so ("5", 3) sends
        // classHourId 5 and rightCount 3.
        RequestBodyParam param = new RequestBodyParam();
        param.addParam("classHourId", string);
        param.addParam("rightCount", rightQuantity);
        return HttpRequest.getApiService().getSpeakingResult(param).compose(XApi.getScheduler());
    }
}
