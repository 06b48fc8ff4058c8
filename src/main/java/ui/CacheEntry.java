/*
 * Plain mutable holder pairing a success flag with a screen type.
 */
package ui;

public class CacheEntry {
    public boolean success;

    public long screenType;
}
