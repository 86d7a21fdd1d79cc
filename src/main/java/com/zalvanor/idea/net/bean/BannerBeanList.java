/*
 * Holds a list of BannerBean items behind a getter and setter; the list stays null until it is
 * set.
 */
package com.zalvanor.idea.net.bean;

import java.util.List;

public class BannerBeanList {

    private List<BannerBean> mBeanList;

    public List<BannerBean> getmBeanList() {
        return mBeanList;
    }

    public void setmBeanList(List<BannerBean> mBeanList) {
        this.mBeanList = mBeanList;
    }
}
