/*
 * Creates instances of T with sun.misc.Unsafe.allocateInstance, which allocates an object without
 * running any of its constructors. The Unsafe object is read from its private static field
 * theUnsafe when the first instantiator is built. It is kept in a static field that all later
 * instances share.
 */
package instantiator;

import instantiator.Instantiator;

import exception.wrap.WrappedException;

import java.lang.reflect.Field;

import sun.misc.Unsafe;

public class UnsafeInstantiator<T> implements Instantiator<T> {
    private static Unsafe unsafe;
    private final Class<T> type;

    public UnsafeInstantiator(Class<T> type) {
        if (unsafe == null) {
            Field declaredField;
            try {
                declaredField = Unsafe.class.getDeclaredField("theUnsafe");
            } catch (NoSuchFieldException ex) {
                throw new WrappedException(ex);
            }
            declaredField.setAccessible(true);
            try {
                unsafe = (Unsafe) declaredField.get(null);
            } catch (IllegalAccessException ex) {
                throw new WrappedException(ex);
            }
        }
        this.type = type;
    }

    @Override
    public T newInstance() {
        try {
            return type.cast(unsafe.allocateInstance(type));
        } catch (InstantiationException ex) {
            throw new WrappedException(ex);
        }
    }
}
