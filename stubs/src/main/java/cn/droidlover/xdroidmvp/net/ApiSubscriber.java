// Stands in for the xdroidmvp library's ApiSubscriber.
package cn.droidlover.xdroidmvp.net;

import cn.droidlover.xdroidmvp.base.BaseBean;
import cn.droidlover.xdroidmvp.net.tools.exception.NetUnauthorizedException;

import io.reactivex.subscribers.ResourceSubscriber;

/**
 * Every error reaches onFail as a NetError; a 401 then also calls onTokenExpired. The default
 * onNext closes the dialog, then calls onSuccess for errCode 200 and onShowToast otherwise.
 */
public abstract class ApiSubscriber<T extends BaseBean> extends ResourceSubscriber<T> {

    protected abstract void onFail(NetError error);

    @Override
    public void onNext(T t) {
        onDisarmLoadingDialog();
        if (t.getStatus().getErrCode() == 200) {
            onSuccess(t);
        } else {
            onShowToast(t);
        }
    }

    @Override
    public void onError(Throwable e) {
        onFail(new NetError(e));
        if (e instanceof NetUnauthorizedException) {
            onTokenExpired();
        }
    }

    @Override
    public void onComplete() {
    }

    public void onTokenExpired() {
    }

    public void onDisarmLoadingDialog() {
    }

    public void onSuccess(T t) {
    }

    public void onShowToast(T t) {
    }
}
