/*
 * Holds three integer resource ids as compile-time constants.
 */
package resources;

public final class ResourceIds {
    public static final int idOne = 0x7f090171;
    public static final int idTwo = 0x7f0902cb;
    public static final int idThree = 0x7f09037f;
}
