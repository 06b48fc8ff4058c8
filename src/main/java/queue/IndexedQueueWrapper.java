package queue;

import org.reactivestreams.Subscription;

/**
 * Combines IndexedQueue with Subscription and declares no members of its own.
 */
public interface IndexedQueueWrapper<T> extends IndexedQueue<T>, Subscription {
}
