/*
 * Loads one message's detail by id and gives it to MessageDetailActivity. The loading dialog opens
 * before the request and closes in onFail or in onNext. Only a reply with errCode 200 reaches
 * messageDetailSuccess.
 */
package com.zalvanor.idea.present;

import cn.droidlover.xdroidmvp.base.BasePresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;

import com.zalvanor.idea.net.bean.MessageBean;
import com.zalvanor.idea.net.model.MessageModel;
import com.zalvanor.idea.net.model.impl.MessageModelImpl;
import com.zalvanor.idea.ui.activity.MessageDetailActivity;

public class MessageDetailPresenter extends BasePresent<MessageDetailActivity> {

    private MessageModel mMessageModel = MessageModelImpl.getInstance();

    public void getMessageDetail(String id) {
        getV().showLoadingDialog();
        addSubscription(mMessageModel.getMessageDetail(id), new ApiSubscriber<MessageBean>() {
            @Override
            protected void onFail(NetError error) {
                getV().disarmLoadingDialog();
                getV().toastShow(error.getMessage());
            }

            @Override
            public void onNext(MessageBean messageBean) {
                super.onNext(messageBean);
                getV().disarmLoadingDialog();
                // A non-200 reply closes the dialog without a toast or callback, so the view gets
                // no sign of the error.
                if (messageBean.getStatus().getErrCode() == 200) {
                    getV().messageDetailSuccess(messageBean);
                }
            }

            @Override
            public void onTokenExpired() {
                getV().tokenOverTimeLogout();
            }
        });
    }
}
