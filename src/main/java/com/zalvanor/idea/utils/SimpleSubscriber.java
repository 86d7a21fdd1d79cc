/*
 * Base subscriber that ignores completion and only logs errors, so subclasses supply just onNext.
 */
package com.zalvanor.idea.utils;

import android.util.Log;

import rx.Subscriber;

/**
 * Subscriber for the RxBus: callers override onNext only.
 */
public abstract class SimpleSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // After an error the subscription ends, so later events are not delivered to this
        // subscriber.
        Log.e("SimpleSubscriber", "event stream failed", e);
    }
}
