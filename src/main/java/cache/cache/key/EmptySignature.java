package cache.key;

import j3.c_2;

import java.security.MessageDigest;

/** A Key that adds nothing to an id. */
public final class EmptySignature implements c_2 {

  private static final EmptySignature b = new EmptySignature();

  private EmptySignature() {}

  public static EmptySignature c() {
    return b;
  }

  @Override
  public void a(MessageDigest messageDigest) {
    // Do nothing.
  }

  @Override
  public String toString() {
    return "EmptySignature";
  }
}
