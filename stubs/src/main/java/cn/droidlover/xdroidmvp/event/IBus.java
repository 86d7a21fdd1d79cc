// Stands in for the xdroidmvp library's IBus.
package cn.droidlover.xdroidmvp.event;

import io.reactivex.Flowable;

public interface IBus {

    <T extends IEvent> Flowable<T> toFlowable(Class<T> eventType);

    interface IEvent {
        int getTag();
    }
}
