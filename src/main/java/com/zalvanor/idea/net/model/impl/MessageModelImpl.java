/*
 * Implements MessageModel as one lazily created shared instance whose methods forward their
 * arguments unchanged to the service methods of the same names. Each result goes through the
 * transformer from XApi.getScheduler().
 */
package com.zalvanor.idea.net.model.impl;

import cn.droidlover.xdroidmvp.net.XApi;

import com.zalvanor.idea.net.bean.BaseBean;
import com.zalvanor.idea.net.bean.MessageBean;
import com.zalvanor.idea.net.bean.NoReadedCountBean;
import com.zalvanor.idea.net.model.MessageModel;
import com.zalvanor.idea.net.tool.HttpRequest;
import com.zalvanor.idea.net.tool.PageMessageBean;

import io.reactivex.Flowable;

public class MessageModelImpl implements MessageModel {
    private static MessageModel mMessageModel;

    /**
     * Creates the instance on the first call behind a lock on MessageModel.class and returns the
     * stored one afterward.
     */
    public static MessageModel getInstance() {
        if (mMessageModel == null) {
            synchronized (MessageModel.class) {
                if (mMessageModel == null) {
                    mMessageModel = new MessageModelImpl();
                }
            }
        }
        return mMessageModel;
    }

    @Override
    public Flowable<PageMessageBean> getPageMessage(int pageNum, int pageSize) {
       // pageNum and pageSize go out without any bounds check, so which page numbers are valid,
       // and whether counting starts at 0 or 1, is decided by the server.
       return HttpRequest.getApiService().getPageMessage(pageNum,pageSize).compose(XApi.getScheduler());
    }

    @Override
    public Flowable<MessageBean> getMessageDetail(String id) {
        // The id string is forwarded as it is; an empty or unknown id is left for the server to
        // reject.
        return HttpRequest.getApiService().getMessageDetail(id).compose(XApi.getScheduler());
    }

    @Override
    public Flowable<BaseBean> getReadMessage(String id) {
        // Takes the same id as getMessageDetail but returns only a BaseBean status, with no
        // message body.
        return HttpRequest.getApiService().getReadMessage(id).compose(XApi.getScheduler());
    }

    @Override
    public Flowable<BaseBean> getAllMessage() {
        // Takes no arguments, unlike getReadMessage, so it covers no single message id.
        return HttpRequest.getApiService().getAllMessage().compose(XApi.getScheduler());
    }

    @Override
    public Flowable<NoReadedCountBean> noReadedCount() {
        // The count comes back in a NoReadedCountBean.
        return HttpRequest.getApiService().noReadedCount().compose(XApi.getScheduler());
    }

}
