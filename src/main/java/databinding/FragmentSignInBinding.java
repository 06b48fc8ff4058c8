/*
 * Holds the inflated fragment_sign_in tree and exposes its children as typed fields. inflate
 * creates the tree and passes the root to the private constructor. The constructor resolves each
 * child by id once, so callers use the fields instead of repeating lookups. The included ad block
 * is resolved into its own LayoutNativeAdBinding.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnodor.email.clientemail.emailbox.R;
import com.selnodor.email.clientemail.emailbox.ui.signin.customview.SplashScreenView;

/**
 * View binding of fragment_sign_in: the sign-in form with its account icon, inputs, buttons,
 * error text, loading view and native ad.
 */
public final class FragmentSignInBinding {
    private final View rootView;
    public final LayoutNativeAdBinding nativeAdLayout;
    public final ImageView imgAccountType;
    public final TextView otherMailHeader;
    public final EditText edtEmail;
    public final EditText edtPassword;
    public final TextView tvError;
    public final Button btnLogin;
    public final Button btnSignIn;
    public final Button btnConfigServer;
    public final SplashScreenView loadingView;

    private FragmentSignInBinding(View rootView) {
        this.rootView = rootView;
        // The native_ad_layout view must exist and be a NativeAdView, because bind casts it and
        // then searches beneath it; a missing id hands null to bind, whose lookups then throw.
        nativeAdLayout = LayoutNativeAdBinding.bind(rootView.findViewById(R.id.native_ad_layout));
        imgAccountType = rootView.findViewById(R.id.img_account_type);
        otherMailHeader = rootView.findViewById(R.id.other_mail_header);
        edtEmail = rootView.findViewById(R.id.edt_email);
        edtPassword = rootView.findViewById(R.id.edt_password);
        tvError = rootView.findViewById(R.id.tv_error);
        btnLogin = rootView.findViewById(R.id.btn_login);
        btnSignIn = rootView.findViewById(R.id.btn_sign_in);
        btnConfigServer = rootView.findViewById(R.id.btn_config_server);
        loadingView = rootView.findViewById(R.id.loading_view);
    }

    public View getRoot() {
        return rootView;
    }

    public static FragmentSignInBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so parent only supplies layout params; the root is added by hand
        // afterwards. When attachToParent is true, parent must be non-null.
        View root = inflater.inflate(R.layout.fragment_sign_in, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentSignInBinding(root);
    }
}
