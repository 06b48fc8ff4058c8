/*
 * Factory contract: each newInstance call yields a T.
 */
package instantiator;

/**
 * Creates new instances of one type.
 */
public interface Instantiator<T> {
    T newInstance();
}
