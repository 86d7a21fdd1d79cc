/*
 * Implements DiscoverModel as one lazily created shared instance. Each method passes its arguments
 * unchanged to the service method of the same name and runs the result through the transformer
 * from XApi.getScheduler(), so callers of every discover call get the same setup.
 */
package com.zalvanor.idea.net.model.impl;

import cn.droidlover.xdroidmvp.net.XApi;

import com.zalvanor.idea.net.bean.BaseBean;
import com.zalvanor.idea.net.bean.DisCoverBean;
import com.zalvanor.idea.net.bean.DiscoverDetailsBean;
import com.zalvanor.idea.net.bean.GetAllTopicsBean;
import com.zalvanor.idea.net.model.DiscoverModel;
import com.zalvanor.idea.net.tool.HttpRequest;

import io.reactivex.Flowable;

public class DiscoverModelImpl implements DiscoverModel {
    private static DiscoverModel mModel;

    /**
     * Creates the instance on the first call, checking for null again inside the lock on
     * DiscoverModel.class, and returns the stored one afterward.
     */
    public static DiscoverModel getInstance() {
        if (mModel == null) {
            synchronized (DiscoverModel.class) {
                if (mModel == null) {
                    mModel = new DiscoverModelImpl();
                }
            }
        }
        return mModel;
    }

    @Override
    public Flowable<DisCoverBean> getDiscoverList(String string, int page, int pagesize) {
        // The string, page and pagesize values go out as given, with no range check, so a page of
        // 0 or a negative size reaches the server unchanged.
        return HttpRequest.getApiService().getDiscoverList(string, page, pagesize).compose(XApi.getScheduler());
    }

    @Override
    public Flowable<DiscoverDetailsBean> getDiscoverDetails(String string) {
        return HttpRequest.getApiService().getDiscoverDetails(string).compose(XApi.getScheduler());
    }

    @Override
    public Flowable<GetAllTopicsBean> getAllTopics() {
        return HttpRequest.getApiService().getAllTopics().compose(XApi.getScheduler());
    }

    @Override
    public Flowable<BaseBean> uploadViewAction(String string) {
        // The string is passed through and the reply is only a BaseBean, so callers get no payload
        // beyond what BaseBean holds.
        return HttpRequest.getApiService().uploadViewAction(string).compose(XApi.getScheduler());
    }

 }
