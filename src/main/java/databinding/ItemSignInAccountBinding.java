/*
 * Wraps one chooser row: bind casts the given view to LinearLayout and looks up the icon and title
 * inside it only.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnodor.email.clientemail.emailbox.R;

/**
 * View binding of item_sign_in_account, one provider row of the sign-in chooser.
 */
public final class ItemSignInAccountBinding {
    public final LinearLayout itemLayout;
    public final ImageView itemAccountIcon;
    public final TextView itemAccountTitle;

    private ItemSignInAccountBinding(LinearLayout rootView) {
        itemLayout = rootView;
        itemAccountIcon = rootView.findViewById(R.id.item_account_icon);
        itemAccountTitle = rootView.findViewById(R.id.item_account_title);
    }

    public LinearLayout getRoot() {
        return itemLayout;
    }

    public static ItemSignInAccountBinding bind(View rootView) {
        // The root must be a LinearLayout, or the cast throws ClassCastException; a null view
        // passes the cast and then fails at the first lookup in the constructor.
        return new ItemSignInAccountBinding((LinearLayout) rootView);
    }
}
