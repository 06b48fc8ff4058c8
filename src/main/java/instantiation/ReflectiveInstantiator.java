/*
 * Creates instances of a given class by reflectively calling a non-public method named newInstance
 * that ObjectInputStream declares with a Class and a boolean parameter. The constructor looks the
 * method up and makes it accessible once, and every newInstance call reuses it; any lookup or
 * invocation failure is rethrown as a WrappedException.
 */
package instantiation;

import instantiator.Instantiator;
import exception.wrap.WrappedException;

import java.io.ObjectInputStream;
import java.lang.reflect.Method;

/**
 * Uses reflection to instantiate objects.
 */
public class ReflectiveInstantiator<T>
        implements Instantiator<T> {

    private final Object[] arguments;

    private final Method instantiateMethod;

    public ReflectiveInstantiator(final Class<T> aClass) {
        arguments = new Object[] { null, Boolean.FALSE };
        arguments[0] = aClass;
        try {
            Class<?> c = ObjectInputStream.class;
            instantiateMethod = c.getDeclaredMethod("newInstance", Class.class, boolean.class);
            instantiateMethod.setAccessible(true);
        } catch (final RuntimeException e) {
            throw new WrappedException(e);
        } catch (final NoSuchMethodException e) {
            throw new WrappedException(e);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see instantiator.Instantiator#newInstance()
     */
    @SuppressWarnings("unchecked")
    @Override
    public T newInstance() {
        final T result;
        try {
            // The null receiver calls the method as static, and the shared argument array always
            // holds the target class and false.
            result = (T)instantiateMethod.invoke(null, arguments);
        } catch (final Exception e) {
            throw new WrappedException(e);
        }
        return result;
    }

}
