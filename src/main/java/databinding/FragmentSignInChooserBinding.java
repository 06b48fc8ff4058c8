/*
 * Binds the provider chooser screen. inflate creates fragment_sign_in_chooser, and the constructor
 * resolves the ad block and every provider row into nested bindings, plus the close button, once
 * per inflation.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selnodor.email.clientemail.emailbox.R;

/**
 * View binding of fragment_sign_in_chooser: the native ad, the five provider rows and the close
 * button.
 */
public final class FragmentSignInChooserBinding {
    private final View rootView;
    public final LayoutNativeAdBinding nativeAdLayout;
    public final ItemSignInAccountBinding itemYandex;
    public final ItemSignInAccountBinding itemOutlook;
    public final ItemSignInAccountBinding itemHotmail;
    public final ItemSignInAccountBinding itemExchange;
    public final ItemSignInAccountBinding itemOther;
    public final ImageView btnClose;

    private FragmentSignInChooserBinding(View rootView) {
        this.rootView = rootView;
        nativeAdLayout = LayoutNativeAdBinding.bind(rootView.findViewById(R.id.native_ad_layout));
        // Every row includes the same item layout, so each gets its own ItemSignInAccountBinding;
        // its icon and title lookups stay inside that row even though the ids repeat across rows.
        itemYandex = ItemSignInAccountBinding.bind(rootView.findViewById(R.id.item_yandex));
        itemOutlook = ItemSignInAccountBinding.bind(rootView.findViewById(R.id.item_outlook));
        itemHotmail = ItemSignInAccountBinding.bind(rootView.findViewById(R.id.item_hotmail));
        itemExchange = ItemSignInAccountBinding.bind(rootView.findViewById(R.id.item_exchange));
        itemOther = ItemSignInAccountBinding.bind(rootView.findViewById(R.id.item_other));
        btnClose = rootView.findViewById(R.id.btn_close);
    }

    public View getRoot() {
        return rootView;
    }

    public static FragmentSignInChooserBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so the parent's layout params still apply, then adds the root
        // itself only when asked.
        View root = inflater.inflate(R.layout.fragment_sign_in_chooser, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentSignInChooserBinding(root);
    }
}
