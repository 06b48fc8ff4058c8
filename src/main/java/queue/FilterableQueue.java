package queue;

import io.reactivex.FlowableSubscriber;

public interface FilterableQueue<T> extends FlowableSubscriber<T> {
    /**
     * Per-value test that this type adds on top of FlowableSubscriber.
     */
    boolean accepts(T value);
}
