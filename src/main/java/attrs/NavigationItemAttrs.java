package attrs;

import com.selnodor.email.clientemail.emailbox.R;

/**
 * The app's own declare-styleable arrays (res/values/attrs.xml). The readers use literal indexes,
 * which follow aapt's order: the attribute names sort the same way as the indexes.
 */
public final class NavigationItemAttrs {
    /** 0 icon resource, 1 text, 2 tint resource. */
    public static final int[] STYLEABLE = R.styleable.NavigationItem;
    /** 0 icon resource, 1 title lines, 2 time text, 3 title. */
    public static final int[] ITEM_SNOOZED_PICKER = R.styleable.ItemSnoozedTimePicker;
    /** 0 boolean. */
    public static final int[] MULTI_LETTER_MAILS = R.styleable.MultiLetterMailsView;

    private NavigationItemAttrs() {
    }
}
