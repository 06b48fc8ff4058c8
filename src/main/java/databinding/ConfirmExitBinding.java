/*
 * Inflates confirm_exit once and looks up each view by id, exposing them as final fields so
 * callers can fill the native ad and wire up the buttons without repeated lookups. inflate passes
 * no parent, so the root's layout parameters from XML are not applied. The caller places getRoot
 * into a dialog or container itself.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.selnodor.email.clientemail.emailbox.R;

/**
 * View binding of confirm_exit, the exit screen: a native ad block and the rate, exit and home
 * buttons.
 */
public final class ConfirmExitBinding {
    /**
     * Kept private; getRoot hands it out.
     */
    private final View rootView;
    /**
     * The ad views are looked up in the whole layout, not through nativeAdView, so each lookup
     * works wherever the view sits in the tree.
     */
    public final NativeAdView nativeAdView;
    public final TextView headlineView;
    public final TextView bodyView;
    public final ImageView iconView;
    public final RatingBar ratingBar;
    public final TextView advertiserView;
    public final TextView storeView;
    public final Button callToActionView;
    public final Button rateButton;
    public final Button exitButton;
    public final Button homeButton;

    private ConfirmExitBinding(View rootView) {
        this.rootView = rootView;
        // findViewById returns null for an id missing from the layout, so any of these fields can
        // end up null without an error here.
        nativeAdView = rootView.findViewById(R.id.native_ad_view);
        headlineView = rootView.findViewById(R.id.ad_headline);
        bodyView = rootView.findViewById(R.id.ad_body);
        iconView = rootView.findViewById(R.id.ad_icon);
        ratingBar = rootView.findViewById(R.id.ad_stars);
        advertiserView = rootView.findViewById(R.id.ad_advertiser);
        storeView = rootView.findViewById(R.id.ad_store);
        callToActionView = rootView.findViewById(R.id.ad_call_to_action);
        rateButton = rootView.findViewById(R.id.btn_rate_app);
        exitButton = rootView.findViewById(R.id.btn_exit);
        homeButton = rootView.findViewById(R.id.btn_home);
    }

    public View getRoot() {
        return rootView;
    }

    public static ConfirmExitBinding inflate(LayoutInflater inflater) {
        return new ConfirmExitBinding(inflater.inflate(R.layout.confirm_exit, null, false));
    }
}
