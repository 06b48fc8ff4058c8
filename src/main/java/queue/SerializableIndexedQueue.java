package queue;

import serial.Serializable;

/**
 * Combines IndexedQueue with serial.Serializable, not java.io.Serializable.
 */
public interface SerializableIndexedQueue<T> extends IndexedQueue<T>, Serializable {
}
