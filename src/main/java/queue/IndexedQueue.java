package queue;

public interface IndexedQueue<T> extends Queue<T> {
    /**
     * Returns an int for a position, whatever the element type T is.
     */
    int elementAt(int index);
}
