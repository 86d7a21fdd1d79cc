/*
 * Loads the course list for SwitchCourseActivity through the shared CourseModel, showing a loading
 * dialog while the request runs. It relies on ApiSubscriber's onSuccess, onShowToast and
 * onDisarmLoadingDialog hooks rather than checking the status itself. On success the activity gets
 * the whole bean; otherwise it gets the server's status message as a toast. A network error also
 * becomes a toast, and an expired token logs the user out.
 */
package com.zalvanor.idea.present;

import cn.droidlover.xdroidmvp.base.BasePresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;

import com.zalvanor.idea.net.bean.SwitchCourseBean;
import com.zalvanor.idea.net.model.CourseModel;
import com.zalvanor.idea.net.model.impl.CourseModelImpl;
import com.zalvanor.idea.ui.activity.SwitchCourseActivity;

public class SwitchCoursePresenter extends BasePresent<SwitchCourseActivity> {
    private CourseModel mCourseModel = CourseModelImpl.getInstance();


    public void getCourseList() {
        getV().showLoadingDialog();
        addSubscription(mCourseModel.getCourseList(), new ApiSubscriber<SwitchCourseBean>() {
            @Override
            protected void onFail(NetError netError) {
                getV().disarmLoadingDialog();
                getV().toastShow(netError.getMessage());
            }

            @Override
            public void onDisarmLoadingDialog() {
                getV().disarmLoadingDialog();
            }

            @Override
            public void onSuccess(SwitchCourseBean switchCourseBean) {
                getV().getDataSuccess(switchCourseBean);
            }

            @Override
            public void onShowToast(SwitchCourseBean switchCourseBean) {
                getV().toastShow(switchCourseBean.getStatus().getMessage());
            }

            @Override
            public void onTokenExpired() {
                getV().tokenOverTimeLogout();
            }
        });
    }


}
