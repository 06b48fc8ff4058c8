package queue;

import base.BaseQueue;

public interface FilterableQueue<T> extends BaseQueue<T> {
    /**
     * Per-value test that this type adds on top of BaseQueue.
     */
    boolean accepts(T value);
}
