/*
 * Declares the share calls: fetching share URLs by type, or by type plus a discover item or a
 * result id with a score type, and two callbacks that return only a BaseBean.
 */
package com.zalvanor.idea.net.model;

import com.zalvanor.idea.net.bean.BaseBean;
import com.zalvanor.idea.net.bean.ShareUrlBean;

import io.reactivex.Flowable;

public interface ShareModel {
    Flowable<ShareUrlBean> getShareUrl(int type);

    Flowable<BaseBean> sharedCallback(long busId);

    Flowable<BaseBean> sharedAboutCallback();

    /**
     * type is an int while discoverId is a long.
     */
    Flowable<ShareUrlBean> getDiscoverShareUrl(int type, long discoverId);

    Flowable<ShareUrlBean> getResultShareUrl(int type, long resultId, int scoreType);
}
