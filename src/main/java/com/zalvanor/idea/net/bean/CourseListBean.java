/*
 * Wraps a list of ClassHourListBean entries, given at construction or set later; there is no
 * no-argument constructor, and the getter returns the stored list itself.
 */
package com.zalvanor.idea.net.bean;

import java.util.List;

public class CourseListBean  {

    private List<ClassHourListBean> courseBeans;

    public CourseListBean(List<ClassHourListBean> courseBeans) {
        this.courseBeans = courseBeans;
    }

    public List<ClassHourListBean> getCourseBeans() {
        return courseBeans;
    }

    public void setCourseBeans(List<ClassHourListBean> courseBeans) {
        this.courseBeans = courseBeans;
    }


}
