/*
 * Declares the message calls, each returning a Flowable: a paged list by pageNum and pageSize, one
 * message's detail by id, two BaseBean calls (one per id, one with no arguments) and a
 * NoReadedCountBean count.
 */
package com.zalvanor.idea.net.model;

import com.zalvanor.idea.net.bean.BaseBean;
import com.zalvanor.idea.net.bean.MessageBean;
import com.zalvanor.idea.net.bean.NoReadedCountBean;
import com.zalvanor.idea.net.tool.PageMessageBean;

import io.reactivex.Flowable;

public interface MessageModel {


    Flowable<PageMessageBean> getPageMessage(int pageNum,int pageSize);

    Flowable<MessageBean> getMessageDetail(String id);

    Flowable<BaseBean> getReadMessage(String id);

    Flowable<BaseBean> getAllMessage();

    Flowable<NoReadedCountBean> noReadedCount();
 }
