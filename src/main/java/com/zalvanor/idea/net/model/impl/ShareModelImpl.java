/*
 * Implements ShareModel as one lazily created shared instance. Most calls forward their arguments
 * to the service method of the same name, but sharedCallback first wraps its id in a
 * RequestBodyParam. Every result goes through the transformer from XApi.getScheduler().
 */
package com.zalvanor.idea.net.model.impl;

import cn.droidlover.xdroidmvp.net.XApi;
import cn.droidlover.xdroidmvp.net.tools.RequestBodyParam;

import com.zalvanor.idea.net.bean.BaseBean;
import com.zalvanor.idea.net.bean.ShareUrlBean;
import com.zalvanor.idea.net.model.ShareModel;
import com.zalvanor.idea.net.tool.HttpRequest;

import io.reactivex.Flowable;

public class ShareModelImpl implements ShareModel {
    private static ShareModel mShareModel;

    /**
     * Unlike the other models here, this locks on ShareModelImpl.class rather than on the
     * interface class. It creates the instance on the first call and returns the stored one
     * afterward.
     */
    public static ShareModel getInstance() {
        if (mShareModel == null) {
            synchronized (ShareModelImpl.class) {
                if (mShareModel == null) {
                    mShareModel = new ShareModelImpl();
                }
            }
        }
        return mShareModel;
    }

    @Override
    public Flowable<ShareUrlBean> getShareUrl(int type) {
        // type is forwarded as a bare int; what each value means is set by the server.
        return HttpRequest.getApiService().getShareUrl(type).compose(XApi.getScheduler());
    }

    @Override
    public Flowable<BaseBean> sharedCallback(long busId) {
        RequestBodyParam param = new RequestBodyParam();
        // Concatenating with "" turns busId into text before it is added, so 42L is sent as "42"
        // under the busId key.
        param.addParam("busId", "" + busId);
        return HttpRequest.getApiService().sharedCallback(param).compose(XApi.getScheduler());
    }

    @Override
    public Flowable<BaseBean> sharedAboutCallback() {
        // Sends no arguments at all; the reply carries only a BaseBean status.
        return HttpRequest.getApiService().sharedAboutCallback().compose(XApi.getScheduler());
    }

    /**
     * type and discoverId go as separate arguments, not in a body.
     */
    @Override
    public Flowable<ShareUrlBean> getDiscoverShareUrl(int type, long discoverId) {
        return HttpRequest.getApiService().getDiscoverShareUrl(type, discoverId).compose(XApi.getScheduler());
    }

    @Override
    public Flowable<ShareUrlBean> getResultShareUrl(int type, long resultId, int scoreType) {
        // All three values go to the service unchanged; scoreType is an int like type, while
        // resultId is a long.
        return HttpRequest.getApiService().getResultShareUrl(type, resultId, scoreType).compose(XApi.getScheduler());
    }
}
