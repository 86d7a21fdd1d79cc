/*
 * Implements ChapterModel as one lazily created shared instance that forwards the course id to the
 * service's getChapterBean and applies XApi's scheduler transformer.
 */
package com.zalvanor.idea.net.model.impl;

import cn.droidlover.xdroidmvp.net.XApi;

import com.zalvanor.idea.net.bean.ChapterBean;
import com.zalvanor.idea.net.model.ChapterModel;
import com.zalvanor.idea.net.tool.HttpRequest;

import io.reactivex.Flowable;

public class ChapterModelImpl implements ChapterModel {


    private static ChapterModel mChapterModel;

    /**
     * Creates the instance on the first call behind a lock on ChapterModel.class and returns the
     * stored one afterward.
     */
    public static ChapterModel getInstance() {
        if (mChapterModel == null) {
            synchronized (ChapterModel.class) {
                if (mChapterModel == null) {
                    mChapterModel = new ChapterModelImpl();
                }
            }
        }
        return mChapterModel;
    }

    @Override
    public Flowable<ChapterBean> getChapter(long course) {
        return HttpRequest.getApiService().getChapterBean(course).compose(XApi.getScheduler());
    }
}
