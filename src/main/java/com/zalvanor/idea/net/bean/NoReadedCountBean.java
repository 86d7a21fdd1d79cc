/*
 * Carries a single int payload and a BaseBean.StatusBean status, with plain accessors. An unset
 * data reads as 0, which cannot be told apart from a real zero.
 */
package com.zalvanor.idea.net.bean;

import cn.droidlover.xdroidmvp.base.BaseBean;

public class NoReadedCountBean extends BaseBean {

    public void setData(int data) {
        this.data = data;
    }

    public int getData() {
        return data;
    }

    /**
     * A type of its own, separate from the BaseBean.StatusBean that the status field holds.
     */
    public static class StatusEntity {
        private int errCode;

        public void setErrCode(int errCode) {
            this.errCode = errCode;
        }

        public int getErrCode() {
            return errCode;
        }
    }


    private int data;
    private BaseBean.StatusBean status;

    public void setStatus(BaseBean.StatusBean status) {
        this.status = status;
    }

    public BaseBean.StatusBean getStatus() {
        return status;
    }
}
