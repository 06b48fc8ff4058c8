/*
 * Wraps the native ad block. bind casts the included root to NativeAdView, and the constructor
 * resolves every ad asset view beneath it once. Whoever fills the ad can then reach each asset
 * view through a field instead of searching the tree.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.selnodor.email.clientemail.emailbox.R;

/**
 * View binding of layout_native_ad, the native ad block included by the sign-in screens.
 */
public final class LayoutNativeAdBinding {
    public final NativeAdView nativeAdView;
    public final TextView adHeadline;
    public final TextView adBody;
    public final ImageView adIcon;
    public final RatingBar adStars;
    public final TextView adPrice;
    public final TextView adStore;
    public final Button adCallToAction;

    private LayoutNativeAdBinding(NativeAdView rootView) {
        nativeAdView = rootView;
        // Lookups are scoped to this NativeAdView, so two screens that include the same layout
        // each get their own asset views.
        adHeadline = rootView.findViewById(R.id.ad_headline);
        adBody = rootView.findViewById(R.id.ad_body);
        adIcon = rootView.findViewById(R.id.ad_icon);
        adStars = rootView.findViewById(R.id.ad_stars);
        adPrice = rootView.findViewById(R.id.ad_price);
        adStore = rootView.findViewById(R.id.ad_store);
        adCallToAction = rootView.findViewById(R.id.ad_call_to_action);
    }

    public NativeAdView getRoot() {
        return nativeAdView;
    }

    /**
     * The view must be a NativeAdView; any other type throws ClassCastException here.
     */
    public static LayoutNativeAdBinding bind(View rootView) {
        return new LayoutNativeAdBinding((NativeAdView) rootView);
    }
}
