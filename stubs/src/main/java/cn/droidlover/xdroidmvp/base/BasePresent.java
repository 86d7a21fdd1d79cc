// Stands in for the xdroidmvp library's BasePresent.
package cn.droidlover.xdroidmvp.base;

import cn.droidlover.xdroidmvp.mvp.IPresent;
import cn.droidlover.xdroidmvp.mvp.IView;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Holds the view while attached. Requests made through addSubscription are disposed on detach,
 * so no callback reaches a gone view.
 */
public class BasePresent<V extends IView> implements IPresent<V> {
    private V v;
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void attachV(V view) {
        v = view;
    }

    @Override
    public void detachV() {
        disposables.clear();
        v = null;
    }

    protected V getV() {
        return v;
    }

    protected <T extends BaseBean> void addSubscription(Flowable<T> flowable, ApiSubscriber<T> subscriber) {
        disposables.add(subscriber);
        flowable.subscribe(subscriber);
    }
}
