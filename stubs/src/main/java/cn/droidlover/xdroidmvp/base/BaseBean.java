// Stands in for the xdroidmvp library's BaseBean.
package cn.droidlover.xdroidmvp.base;

/**
 * Response base. It holds no fields: each subclass keeps its own "status" for Gson.
 */
public abstract class BaseBean {

    public abstract StatusBean getStatus();

    public abstract void setStatus(StatusBean status);

    /**
     * The response's "status": {"errCode": 200, "message": "..."}.
     */
    public static class StatusBean implements java.io.Serializable {
        private int errCode;
        private String message;

        public int getErrCode() {
            return errCode;
        }

        public String getMessage() {
            return message;
        }
    }
}
