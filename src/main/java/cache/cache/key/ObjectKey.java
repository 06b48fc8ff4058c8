package cache.key;

import e4.k_2;

import j3.c_2;

import java.security.MessageDigest;

/**
 * An {@link c_2} wrapper class that assumes that the wrapped object properly implements
 * {@link Object#toString()}, {@link Object#hashCode()}, and {@link Object#equals(Object)} for
 * proper id generation.
 */
public final class ObjectKey implements c_2 {
  private final Object object;

  public ObjectKey(Object object) {
    this.object = k_2.d(object);
  }

  @Override
  public void a(MessageDigest messageDigest) {
    messageDigest.update(object.toString().getBytes(c_2.a));
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof ObjectKey) {
      ObjectKey other = (ObjectKey) o;
      return object.equals(other.object);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return object.hashCode();
  }

  @Override
  public String toString() {
    return "ObjectKey{" + "object=" + object + '}';
  }
}
