package queue;

import wrapper.Wrapper;

/**
 * Combines IndexedQueue with Wrapper and declares no members of its own.
 */
public interface IndexedQueueWrapper<T> extends IndexedQueue<T>, Wrapper {
}
