// Stands in for the xdroidmvp library's BusProvider.
package cn.droidlover.xdroidmvp.event;

import io.reactivex.Flowable;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

/**
 * One app-wide bus. The app only subscribes to it; nothing posts.
 */
public class BusProvider {
    private static final IBus bus = new IBus() {
        // Nothing emits into this processor, so subscribers never receive an event; the library's
        // bus delivers posted events.
        private final FlowableProcessor<Object> processor = PublishProcessor.create().toSerialized();

        @Override
        public <T extends IEvent> Flowable<T> toFlowable(Class<T> eventType) {
            return processor.ofType(eventType);
        }
    };

    public static IBus getBus() {
        return bus;
    }
}
