/*
 * Carries a status and a single string data value, extending the framework BaseBean directly, with
 * plain accessors and no checks.
 */
package com.zalvanor.idea.net.bean;

public class ChangeHeadBean extends cn.droidlover.xdroidmvp.base.BaseBean {

    private String data;
    private StatusBean status;

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public void setStatus(StatusBean status) {
        this.status = status;
    }

    public String getData() {
        return data;
    }

    @Override
    public StatusBean getStatus() {
        return status;
    }

}
