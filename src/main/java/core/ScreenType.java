package core;

/**
 * Codes that tell which screen a send-mail result belongs to (CacheEntry.screenType).
 */
public class ScreenType {
    /**
     * The send was started from the mail detail screen.
     */
    public static final long DETAIL = 1L;
    /**
     * Any other screen; the main screen reacts to this one.
     */
    public static final long OTHER = 2L;
}
