package queue;

import io.reactivex.disposables.Disposable;

/**
 * Combines IndexedQueue with Disposable.
 */
public interface SerializableIndexedQueue<T> extends IndexedQueue<T>, Disposable {
}
