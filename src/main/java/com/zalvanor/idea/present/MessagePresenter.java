/*
 * Handles the message list screen: marking one message read, marking all read, and loading a page
 * of messages. Each method opens the loading dialog, subscribes to the matching MessageModel call
 * and closes the dialog in onFail or in onNext after super.onNext. A reply counts as successful
 * only when its status errCode is 200. The two read actions show the server message on other
 * codes, but paging stays silent.
 */
package com.zalvanor.idea.present;

import cn.droidlover.xdroidmvp.base.BasePresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;

import com.zalvanor.idea.net.bean.BaseBean;
import com.zalvanor.idea.net.model.MessageModel;
import com.zalvanor.idea.net.model.impl.MessageModelImpl;
import com.zalvanor.idea.net.tool.PageMessageBean;
import com.zalvanor.idea.ui.activity.MyMessageActivity;

public class MessagePresenter extends BasePresent<MyMessageActivity> {

    private MessageModel mMessageModel = MessageModelImpl.getInstance();

    /**
     * Marks the message with this id as read; the view is told through readSuccess without the
     * reply body.
     */
    public void getReadMessage(String id) {
        getV().showLoadingDialog();
        addSubscription(mMessageModel.getReadMessage(id), new ApiSubscriber<BaseBean>() {
            @Override
            protected void onFail(NetError error) {
                getV().disarmLoadingDialog();
                getV().toastShow(error.getMessage());
            }

            @Override
            public void onNext(BaseBean baseBean) {
                super.onNext(baseBean);
                getV().disarmLoadingDialog();
                if (baseBean.getStatus().getErrCode() == 200) {
                    getV().readSuccess();
                } else {
                    getV().toastShow(baseBean.getStatus().getMessage());
                }
            }

            @Override
            public void onTokenExpired() {
                getV().tokenOverTimeLogout();
            }
        });
    }

    /**
     * Marks every message read in one request; success goes to allReadSuccess, which receives no
     * data.
     */
    public void getAllMessage() {
        getV().showLoadingDialog();
        addSubscription(mMessageModel.getAllMessage(), new ApiSubscriber<BaseBean>() {
            @Override
            protected void onFail(NetError error) {
                getV().disarmLoadingDialog();
                getV().toastShow(error.getMessage());
            }

            @Override
            public void onNext(BaseBean baseBean) {
                super.onNext(baseBean);
                getV().disarmLoadingDialog();
                if (baseBean.getStatus().getErrCode() == 200) {
                    getV().allReadSuccess();
                } else {
                    getV().toastShow(baseBean.getStatus().getMessage());
                }
            }

            @Override
            public void onTokenExpired() {
                getV().tokenOverTimeLogout();
            }
        });
    }

    /**
     * page and count go to the model unchanged, so their base and limits come from the model and
     * the server.
     */
    public void getPageMessage(int page, int count) {
        getV().showLoadingDialog();
        addSubscription(mMessageModel.getPageMessage(page, count), new ApiSubscriber<PageMessageBean>() {
            @Override
            protected void onFail(NetError error) {
                getV().disarmLoadingDialog();
                getV().toastShow(error.getMessage());
            }

            @Override
            public void onNext(PageMessageBean pageMessageBean) {
                super.onNext(pageMessageBean);
                getV().disarmLoadingDialog();
                // A non-200 page reply closes the dialog but sends no toast or callback, so the
                // list stays as it was.
                if (pageMessageBean.getStatus().getErrCode() == 200) {
                    getV().MessageSuccess(pageMessageBean);
                }
            }

            @Override
            public void onTokenExpired() {
                getV().tokenOverTimeLogout();
            }
        });
    }
}
