/*
 * Implements CourseModel as one lazily created shared instance that forwards to the service's
 * getCouseList and applies XApi's scheduler transformer.
 */
package com.zalvanor.idea.net.model.impl;

import cn.droidlover.xdroidmvp.net.XApi;

import com.zalvanor.idea.net.bean.SwitchCourseBean;
import com.zalvanor.idea.net.model.CourseModel;
import com.zalvanor.idea.net.tool.HttpRequest;

import io.reactivex.Flowable;

public class CourseModelImpl implements CourseModel {
    private static CourseModel mCourseModel;

    /**
     * Creates the instance on the first call behind a lock on CourseModel.class and returns the
     * stored one after that.
     */
    public static CourseModel getInstance() {
        if (mCourseModel == null) {
            synchronized (CourseModel.class) {
                if (mCourseModel == null) {
                    mCourseModel = new CourseModelImpl();
                }
            }
        }
        return mCourseModel;
    }

    @Override
    public Flowable<SwitchCourseBean> getCourseList() {
        return HttpRequest.getApiService().getCouseList().compose(XApi.getScheduler());
    }
}
