/*
 * Loads the reading list for a class hour and passes it to ReadingStartActivity. The loading
 * dialog opens before the request and closes in onFail or in onDisarmLoadingDialog. Replies are
 * handled through onSuccess and onShowToast, and a token expiry logs the user out.
 */
package com.zalvanor.idea.present;

import cn.droidlover.xdroidmvp.base.BasePresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;

import com.zalvanor.idea.net.bean.ReadingListBean;
import com.zalvanor.idea.net.model.ReadingModel;
import com.zalvanor.idea.net.model.impl.ReadingModelImpl;
import com.zalvanor.idea.ui.activity.ReadingStartActivity;

public class ReadingPresenter extends BasePresent<ReadingStartActivity> {

    private ReadingModel mModel = ReadingModelImpl.getInstance();

    /**
     * classHourId is passed to the model unchanged; no checks for null or empty values happen
     * here.
     */
    public void getReadingList(String classHourId) {
        getV().showLoadingDialog();
        addSubscription(mModel.getReadingList(classHourId), new ApiSubscriber<ReadingListBean>() {
            @Override
            protected void onFail(NetError error) {
                getV().disarmLoadingDialog();
                getV().toastShow(error.getMessage());
            }

            @Override
            public void onDisarmLoadingDialog() {
                getV().disarmLoadingDialog();
            }

            @Override
            public void onSuccess(ReadingListBean readingListBean) {
                // onSuccess does not close the dialog itself; closing it on a reply depends on
                // ApiSubscriber calling onDisarmLoadingDialog.
                getV().getReadingListSuccess(readingListBean);
            }

            @Override
            public void onShowToast(ReadingListBean readingListBean) {
                // The toast shows the status message from the reply, which the base subscriber
                // sends here rather than to onSuccess.
                getV().toastShow(readingListBean.getStatus().getMessage());
            }

            @Override
            public void onTokenExpired() {
                getV().tokenOverTimeLogout();
            }
        });
    }
}
