package queue;

public interface IndexedQueue<T> extends Queue<T> {
    /**
     * Asks for the given fusion mode and returns the mode granted.
     */
    int requestFusion(int mode);
}
