/*
 * Supplies one shared Glide cache key that writes nothing to the digest, so it can stand where a
 * signature is required without changing the key.
 */
package cache.key;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

/** A Key that adds nothing to an id. */
public final class EmptySignature implements Key {

  private static final EmptySignature EMPTY_KEY = new EmptySignature();

  private EmptySignature() {}

  public static EmptySignature obtain() {
    return EMPTY_KEY;
  }

  /**
   * Adding no bytes leaves any digest it is combined with unchanged.
   */
  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest) {
    // Do nothing.
  }

  @Override
  public String toString() {
    return "EmptySignature";
  }
}
