/*
 * Creates instances of T by calling a serialization constructor that ReflectionFactories builds
 * from T and Object's public no-arg constructor. The constructor is built and made accessible
 * once, in the constructor, and each newInstance call reuses it. Every failure surfaces as
 * WrappedException.
 */
package instantiator;

import instantiator.Instantiator;

import exception.wrap.WrappedException;

import java.lang.reflect.Constructor;

public class ConstructorInstantiator<T> implements Instantiator<T> {
    private final Constructor<T> constructor;

    public ConstructorInstantiator(Class<T> type) {
        Constructor<Object> objectConstructor = objectConstructor();
        this.constructor = ReflectionFactories.newSerializationConstructor(type, objectConstructor);
        this.constructor.setAccessible(true);
    }

    private static Constructor<Object> objectConstructor() {
        try {
            return Object.class.getConstructor(new Class[0]);
        } catch (NoSuchMethodException ex) {
            throw new WrappedException(ex);
        }
    }

    @Override
    public T newInstance() {
        try {
            return this.constructor.newInstance(new Object[0]);
        } catch (Exception ex) {
            throw new WrappedException(ex);
        }
    }
}
