/*
 * Minimal queue contract that IndexedQueue and its sub-interfaces extend.
 */
package queue;

public interface Queue<T> {
    void clear();

    boolean isEmpty();

    boolean offer(T value);

    T poll();
}
