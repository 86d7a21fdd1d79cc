/*
 * Adds a StatusBean field to the framework's BaseBean and reports event tag 0 for every instance,
 * so it can travel as an IBus event.
 */
package com.zalvanor.idea.net.bean;

import cn.droidlover.xdroidmvp.event.IBus;

public class BaseBean extends cn.droidlover.xdroidmvp.base.BaseBean implements IBus.IEvent {
    private StatusBean status;

    @Override
    public void setStatus(StatusBean status) {
        this.status = status;
    }

    @Override
    public StatusBean getStatus() {
        return status;
    }

    @Override
    public int getTag() {
        return 0;
    }
}
