/*
 * Implements CalculateModel as one lazily created shared instance. Its only method passes its
 * three arguments to the service from HttpRequest.getApiService() and runs the result through the
 * transformer from XApi.getScheduler().
 */
package com.zalvanor.idea.net.model.impl;

import cn.droidlover.xdroidmvp.net.XApi;

import com.zalvanor.idea.net.bean.CalculateScoreBean;
import com.zalvanor.idea.net.model.CalculateModel;
import com.zalvanor.idea.net.tool.HttpRequest;

import io.reactivex.Flowable;

public class CalculateModelImpl implements CalculateModel {

    private static CalculateModel mChapterModel;

    /**
     * Builds the instance on the first call and returns that same stored instance on every later
     * call; the second null check runs inside the lock.
     */
    public static CalculateModel getInstance() {
        if (mChapterModel == null) {
            synchronized (CalculateModel.class) {
                if (mChapterModel == null) {
                    mChapterModel = new CalculateModelImpl();
                }
            }
        }
        return mChapterModel;
    }

    @Override
    public Flowable<CalculateScoreBean> caculateReadingScore(String questionStr, String answerStr, long usedTime) {
        // questionStr, answerStr and usedTime go to the service unchanged; nothing is checked
        // here.
        return HttpRequest.getApiService().caculateReadingScore(questionStr, answerStr, usedTime).compose(XApi.getScheduler());
    }
}
