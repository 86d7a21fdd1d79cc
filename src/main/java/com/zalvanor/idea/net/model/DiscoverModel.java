/*
 * Declares the discover-feed calls, each returning a Flowable: a paged list, one item's details,
 * all topics, and an upload call that returns a plain BaseBean.
 */
package com.zalvanor.idea.net.model;

import com.zalvanor.idea.net.bean.BaseBean;
import com.zalvanor.idea.net.bean.DisCoverBean;
import com.zalvanor.idea.net.bean.DiscoverDetailsBean;
import com.zalvanor.idea.net.bean.GetAllTopicsBean;

import io.reactivex.Flowable;

public interface DiscoverModel {
    /**
     * DiscoverModelImpl forwards page and pagesize unchanged, so paging limits are set by the
     * server.
     */
    Flowable<DisCoverBean> getDiscoverList(String string, int page, int pagesize);

    Flowable<DiscoverDetailsBean> getDiscoverDetails(String string);

    Flowable<GetAllTopicsBean> getAllTopics();

    Flowable<BaseBean> uploadViewAction(String string);
}
