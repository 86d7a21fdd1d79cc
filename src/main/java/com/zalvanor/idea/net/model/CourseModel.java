/*
 * Declares a call that fetches the course list as a SwitchCourseBean.
 */
package com.zalvanor.idea.net.model;

import com.zalvanor.idea.net.bean.SwitchCourseBean;

import io.reactivex.Flowable;

public interface CourseModel {
    Flowable<SwitchCourseBean> getCourseList();
}
