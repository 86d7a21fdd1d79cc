/*
 * App-wide publish/subscribe hub: post pushes an event into one shared subject, and each
 * subscriber filters that stream by class.
 */
package com.zalvanor.idea.utils;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * App-wide event bus on RxJava 1. Posting is thread safe; subscribers pick the events of one
 * type.
 */
public class RxBus {

    private static final RxBus DEFAULT = new RxBus();

    /**
     * PublishSubject replays nothing, so events posted before a subscription are lost; the
     * serialized wrapper lets several threads call onNext without overlapping.
     */
    private final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());

    public static RxBus getDefault() {
        return DEFAULT;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    /**
     * Events posted from now on that are instances of eventType.
     */
    public <T> Observable<T> toObservable(Class<T> eventType) {
        // ofType also lets subclasses through, so asking for Object receives every event.
        return bus.ofType(eventType);
    }
}
