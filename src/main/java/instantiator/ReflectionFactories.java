/*
 * Builds serialization constructors through sun.reflect.ReflectionFactory, which is reached
 * entirely by reflection. newSerializationConstructor loads that class by name and obtains a
 * factory from its static getReflectionFactory method. It then looks up
 * newConstructorForSerialization(Class, Constructor) and invokes it with the caller's type and
 * constructor. Nothing is cached, so each call repeats all three lookups. Every checked reflection
 * failure is rethrown as WrappedException.
 */
package instantiator;

import exception.wrap.WrappedException;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class ReflectionFactories {
    private static Object fetchReflectionFactory(Class<?> reflectionFactoryClass) {
        try {
            Method method = reflectionFactoryClass.getDeclaredMethod("getReflectionFactory", new Class[0]);
            // The null receiver is accepted because invoke ignores it for static methods.
            return method.invoke(null, new Object[0]);
        } catch (NoSuchMethodException ex) {
            throw new WrappedException(ex);
        } catch (IllegalAccessException ex) {
            throw new WrappedException(ex);
        } catch (IllegalArgumentException ex) {
            throw new WrappedException(ex);
        } catch (InvocationTargetException ex) {
            throw new WrappedException(ex);
        }
    }

    private static Method findSerializationConstructorMethod(Class<?> reflectionFactoryClass) {
        try {
            return reflectionFactoryClass.getDeclaredMethod("newConstructorForSerialization", new Class[] { Class.class, Constructor.class });
        } catch (NoSuchMethodException ex) {
            throw new WrappedException(ex);
        }
    }

    private static Class<?> loadReflectionFactoryClass() {
        try {
            return Class.forName("sun.reflect.ReflectionFactory");
        } catch (ClassNotFoundException ex) {
            throw new WrappedException(ex);
        }
    }

    public static <T> Constructor<T> newSerializationConstructor(Class<T> type, Constructor<?> objectConstructor) {
        Class<?> reflectionFactoryClass = loadReflectionFactoryClass();
        Object reflectionFactory = fetchReflectionFactory(reflectionFactoryClass);
        Method method = findSerializationConstructorMethod(reflectionFactoryClass);
        try {
            // invoke returns Object, so the cast to Constructor<T> is unchecked and relies on the
            // factory building a constructor for type.
            return (Constructor<T>) method.invoke(reflectionFactory, new Object[] { type, objectConstructor });
        } catch (IllegalArgumentException ex) {
            throw new WrappedException(ex);
        } catch (IllegalAccessException ex) {
            throw new WrappedException(ex);
        } catch (InvocationTargetException ex) {
            throw new WrappedException(ex);
        }
    }
}
