/*
 * Runs the email and password sign-in screen, falling back to IMAP/SMTP server settings when a
 * plain sign-in fails. The account type and Outlook subtype come from the arguments built by
 * newInstance and read in onCreate; they decide the header icon, the validation rules and which
 * fallbacks run. attemptSignIn validates the fields and then calls ImapMailService. For type 4
 * with an uncommon domain, a failure leads to signInWithServerConfig, which tries saved settings
 * before fetchConfigAndSignIn fetches settings by domain. Every path that ends in failure shows a
 * common error, and for type 4 it also opens ConfigServerLoginDialog, whose result is passed to
 * the host through OnConfigListener.
 */
package com.selnodor.email.clientemail.emailbox.ui.signin;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.selnodor.email.clientemail.emailbox.R;
import com.selnodor.email.clientemail.emailbox.data.entity.Account;
import com.selnodor.email.clientemail.emailbox.data.entity.SignInConfigs;
import com.selnodor.email.clientemail.emailbox.ui.main.customview.ConfigServerLoginDialog;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.data.AccountManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

import callback.AccountCallback;

import app.core.AdBannerHelper;
import app.core.AppLogger;
import app.core.ContactUtils;
import app.core.EmailFormatChecker;
import app.core.EmailUtils;
import app.core.EmailValidator;
import app.core.SignInConfigRepository;

import databinding.FragmentSignInBinding;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.Arrays;

import app.mail.imap.ImapMailService;

/**
 * SignInFragment là màn hình đăng nhập chính của ứng dụng.
 * Người dùng có thể nhập email và mật khẩu để đăng nhập.
 * Hệ thống hỗ trợ config tự động dựa trên domain hoặc cho phép người dùng tự nhập cấu hình IMAP/SMTP.
 */
public class SignInFragment extends Fragment implements ConfigServerLoginDialog.SignInListener {

    /**
     * Set in onAttach only when the host context implements OnConfigListener, and cleared in
     * onDetach, so it may be null whenever onSignInSucceeded runs.
     */
    private SignInFragment.OnConfigListener listener; // Giao diện đăng ký lắng nghe cấu hình
    private FragmentSignInBinding binding; // ViewBinding layout
    private String email; // Email người dùng nhập
    private String password; // Mật khẩu người dùng nhập
    /**
     * Read from the "ARG_TYPE_MAIL" argument; the code handles 1 as Google, 2 as Outlook, 3 as
     * Yandex and 4 as other mail, and 4 alone enables the server-config fallbacks.
     */
    private int accountType; // Loại tài khoản (Google, Outlook, etc.)
    private int outlookType = 0; // Loại Outlook nếu có
    /**
     * Replaced by a new dialog each time showServerConfigDialog runs; this fragment registers
     * itself as the dialog's sign-in listener.
     */
    private ConfigServerLoginDialog serverConfigDialog; // Dialog config IMAP/SMTP
    private FirebaseAnalytics analytics; // Phục vụ tracking sự kiện

    /**
     * Xử lý đăng nhập nếu đã có config IMAP/SMTP lưu từ trước
     */
    private void signInWithServerConfig(Account localAccount, String emailAddress) {
        // Kiểm tra nếu đã có sẵn config → đăng nhập trước, nếu fail → gọi lại API
        SignInConfigs config = ContactUtils.getSavedConfigs(emailAddress);
        // A saved config is tried first; when there is none, or sign-in with it fails, the flow
        // falls through to fetching settings from the server.
        if (config != null) {
            // Only the exact string "1" turns on STARTTLS; null or any other value passes false.
            AccountManager.signInWithServer(localAccount, config.imap_host, config.imap_port,
                    config.smtp_host, config.smtp_port,
                    "1".equals(config.smtp_start_tls),
                    new AccountCallback<Account>() {
                        // Success hands the account to the host activity and then hides the
                        // loading view.
                        @Override
                        public void onSuccess(Account account) {
                            // Results are applied only when getActivity() is non-null and isAdded() is true.
                            // Otherwise the outcome is dropped and the loading view is left
                            // unchanged.
                            if (getActivity() != null && isAdded()) {
                                ((SignInHomeActivityMailBox) getActivity()).onAccountSignedIn(account);
                                showLoading(false);
                            }
                        }

                        // No attached check is needed here because this only starts the network
                        // lookup, and its own callbacks check before touching views.
                        @Override
                        public void onFailure(String result) {
                            // The loading view stays visible through this fallback, so the user
                            // sees one continuous attempt.
                            fetchConfigAndSignIn(localAccount, emailAddress); // fallback nếu cấu hình sai
                        }
                    });
        } else {
            // Không có config → gọi API tìm config
            fetchConfigAndSignIn(localAccount, emailAddress);
        }
    }

    /**
     * Gọi API để tìm config từ domain, nếu có thì thử đăng nhập lại
     */
    private void fetchConfigAndSignIn(Account localAccount, String emailAddress) {
        // Ghi log sự kiện
        if (analytics != null && ContactUtils.isAnalyticsEnabled()) {
            // This event is logged only when analytics is enabled in ContactUtils, unlike the
            // "event_login" event in attemptSignIn, which needs only a non-null analytics
            // instance.
            Bundle bundle = new Bundle();
            bundle.putString("login_type", getLoginTypeName(accountType));
            if (!TextUtils.isEmpty(emailAddress)) {
                // The domain is added only for a non-empty address, so a blank address produces an
                // event with only "login_type".
                String domain = EmailUtils.getDomain(emailAddress);
                bundle.putString("domain_email", domain);
            }
            analytics.logEvent("event_get_config_from_sv", bundle);
        }

        // Gọi API lấy config
        SignInConfigRepository.getInstance().fetchConfigs(EmailUtils.getDomain(emailAddress),
                new AccountCallback<SignInConfigs>() {
                    @Override
                    public void onSuccess(SignInConfigs result) {
                        // A result without an IMAP host counts as no config and goes to the same
                        // error branch as a failed request.
                        if (result.imap_host != null) {
                            // The key is the prefix joined directly to the domain, for example
                            // "KEY_CONFIG_SIGNINexample.com", and it is written before the sign-in
                            // attempt, so it stays stored even if that attempt fails.
                            String configKey = "KEY_CONFIG_SIGNIN" + EmailUtils.getDomain(emailAddress);
                            Paper.book().write(configKey, result);
                            // Thử đăng nhập lại với config mới
                            AccountManager.signInWithServer(localAccount, result.imap_host, result.imap_port,
                                    result.smtp_host, result.smtp_port,
                                    "1".equals(result.smtp_start_tls),
                                    new AccountCallback<Account>() {
                                        @Override
                                        public void onSuccess(Account account) {
                                            AppLogger.debugArgs("SignInFragment getConfigFromServerAndSignInAgain onSuccess");
                                            if (getActivity() != null && isAdded()) {
                                                ((SignInHomeActivityMailBox) getActivity()).onAccountSignedIn(account);
                                                showLoading(false);
                                            }
                                        }

                                        @Override
                                        public void onFailure(String result) {
                                            AppLogger.debugArgs("SignInFragment getConfigFromServerAndSignInAgain onFailure", result);
                                            // A failure with the fetched settings ends the attempt
                                            // with no further retry.
                                            if (getActivity() != null && isAdded()) {
                                                binding.tvError.setText(getString(R.string.msg_error_common));
                                                showLoading(false);
                                                // Only type 4 (other mail) offers manual setup; the
                                                // button is shown first so it stays available after
                                                // the dialog is dismissed.
                                                if (accountType == 4) {
                                                    binding.btnConfigServer.setVisibility(View.VISIBLE);
                                                    showServerConfigDialog();
                                                }
                                            }
                                        }
                                    });
                        } else {
                            // This branch is reached when the server answered but sent no IMAP
                            // host.
                            if (getActivity() != null && isAdded()) {
                                binding.tvError.setText(getString(R.string.msg_error_common));
                                showLoading(false);
                                if (accountType == 4) {
                                    binding.btnConfigServer.setVisibility(View.VISIBLE);
                                    showServerConfigDialog();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(String result) {
                        // The request failed outright; the result text is ignored and the user
                        // sees the common error.
                        if (getActivity() != null && isAdded()) {
                            binding.tvError.setText(getString(R.string.msg_error_common));
                            showLoading(false);
                            if (accountType == 4) {
                                binding.btnConfigServer.setVisibility(View.VISIBLE);
                                showServerConfigDialog();
                            }
                        }
                    }

                    // A result that comes with a message is treated exactly like a failure;
                    // neither the result nor the message is used.
                    @Override
                    public void onSuccessWithMessage(SignInConfigs result, String message) {
                        if (getActivity() != null && isAdded()) {
                            binding.tvError.setText(getString(R.string.msg_error_common));
                            showLoading(false);
                            if (accountType == 4) {
                                binding.btnConfigServer.setVisibility(View.VISIBLE);
                                showServerConfigDialog();
                            }
                        }
                    }
                });
    }

    /**
     * Kiểm tra nếu email là của các domain phổ biến
     */
    public static boolean isCommonDomain(String emailAddress) {
        // contains uses String.equals, so only an exact match against these five lowercase domains
        // counts as common.
        String emailDomain = EmailUtils.getDomain(emailAddress);
        String[] commonDomains = new String[]{
                "gmail.com",
                "outlook.com",
                "yandex.com",
                "hotmail.com",
                "yahoo.com"
        };
        ArrayList<String> domains = new ArrayList<>(Arrays.asList(commonDomains));
        return domains.contains(emailDomain);
    }

    /**
     * Xử lý khi bấm nút đăng nhập
     */
    private void onLoginClicked(View v) {
        // This button and the sign-in button both run the same validation and sign-in flow.
        attemptSignIn();
    }

    /**
     * Xử lý khi bấm nút sign in (hiện tại cũng là đăng nhập)
     */
    private void onSignInButtonClicked(View v) {
        attemptSignIn();
    }

    /**
     * Hiện dialog nhập IMAP/SMTP thủ công nếu người dùng thử lại
     */
    private void onConfigServerClicked(View v) {
        // Lets the user open manual IMAP/SMTP entry again after the automatic error dialog has
        // been closed.
        showServerConfigDialog();
    }

    /**
     * Nhận quảng cáo native đã tải và hiển thị
     */
    private void onNativeAdLoaded(NativeAd nativeAd) {
        bindNativeAd(nativeAd);
    }

    /**
     * Khởi tạo Fragment mới
     */
    public static SignInFragment newInstance(int accountType, int outlookType) {
        // These keys must match the ones read back through getArguments().getInt in this class.
        Bundle args = new Bundle();
        // Both values are read back in onCreate; a missing argument reads as 0 there.
        SignInFragment fragment = new SignInFragment();
        args.putInt("ARG_TYPE_MAIL", accountType);
        args.putInt("OUT_LOOK_TYPE", outlookType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Gán sự kiện click cho nút đăng nhập và sign in
     */
    private void setClickListeners() {
        // btnConfigServer is wired here but starts hidden except for type 4, where
        // updateStatusIcon shows it.
        binding.btnLogin.setOnClickListener(this::onLoginClicked);
        binding.btnSignIn.setOnClickListener(this::onSignInButtonClicked);
        binding.btnConfigServer.setOnClickListener(this::onConfigServerClicked);
    }

    /**
     * Load quảng cáo native
     */
    private void loadNativeAd() {
        // The ad view is hidden in onCreateView before this call; the listener makes it visible
        // only when a load succeeds and hides it again on failure.
        new AdLoader.Builder(getActivity(), AdBannerHelper.getBannerAdUnitId())
                .forNativeAd(this::onNativeAdLoaded)
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        binding.nativeAdLayout.nativeAdView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdLoaded() {
                        binding.nativeAdLayout.nativeAdView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdClicked() {
                    }
                })
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    /**
     * Hiển thị quảng cáo native vào view
     */
    private void bindNativeAd(NativeAd nativeAd) {
        // Each optional asset is handled the same way: null hides its view, and a value shows the
        // view and fills it. The advertiser and media-content getters are called, but their
        // results are not used.
        String headline = nativeAd.getHeadline();
        String body = nativeAd.getBody();
        String callToAction = nativeAd.getCallToAction();
        NativeAd.Image icon = nativeAd.getIcon();
        String price = nativeAd.getPrice();
        String store = nativeAd.getStore();
        Double rating = nativeAd.getStarRating();
        nativeAd.getAdvertiser();
        nativeAd.getMediaContent();

        if (headline == null) {
            binding.nativeAdLayout.adHeadline.setVisibility(View.GONE);
        } else {
            binding.nativeAdLayout.adHeadline.setVisibility(View.VISIBLE);
            binding.nativeAdLayout.adHeadline.setText(headline);
        }
        if (body == null) {
            binding.nativeAdLayout.adBody.setVisibility(View.GONE);
        } else {
            binding.nativeAdLayout.adBody.setVisibility(View.VISIBLE);
            binding.nativeAdLayout.adBody.setText(body);
        }
        if (icon == null) {
            binding.nativeAdLayout.adIcon.setVisibility(View.GONE);
        } else {
            binding.nativeAdLayout.adIcon.setVisibility(View.VISIBLE);
            binding.nativeAdLayout.adIcon.setImageDrawable(icon.getDrawable());
        }
        if (rating == null) {
            binding.nativeAdLayout.adStars.setVisibility(View.GONE);
        } else {
            binding.nativeAdLayout.adStars.setVisibility(View.VISIBLE);
            binding.nativeAdLayout.adStars.setRating(rating.floatValue());
        }
        if (price == null) {
            binding.nativeAdLayout.adPrice.setVisibility(View.GONE);
        } else {
            binding.nativeAdLayout.adPrice.setVisibility(View.VISIBLE);
            binding.nativeAdLayout.adPrice.setText(price);
        }
        if (store == null) {
            binding.nativeAdLayout.adStore.setVisibility(View.GONE);
        } else {
            binding.nativeAdLayout.adStore.setVisibility(View.VISIBLE);
            binding.nativeAdLayout.adStore.setText(store);
        }
        // The call-to-action view is registered as the ad's click target only when the ad supplies
        // that text.
        if (callToAction == null) {
            binding.nativeAdLayout.adCallToAction.setVisibility(View.GONE);
        } else {
            binding.nativeAdLayout.adCallToAction.setVisibility(View.VISIBLE);
            binding.nativeAdLayout.adCallToAction.setText(callToAction);
            binding.nativeAdLayout.nativeAdView.setCallToActionView(binding.nativeAdLayout.adCallToAction);
        }

        // The ad is attached last, after every asset view has been filled or hidden.
        binding.nativeAdLayout.nativeAdView.setNativeAd(nativeAd);
    }

    /**
     * Hiển thị dialog nhập IMAP/SMTP thủ công
     */
    private void showServerConfigDialog() {
        // Appending "" turns the Editable contents into Strings, so the dialog opens with whatever
        // the fields hold right now, even if it failed validation.
        serverConfigDialog = ConfigServerLoginDialog.newInstance(binding.edtEmail.getText() + "",
                binding.edtPassword.getText() + "");
        serverConfigDialog.show(getParentFragmentManager(), "");
        // The listener is set after show; the dialog calls back to onSignInSucceeded, which
        // forwards the config to the host.
        serverConfigDialog.setSignInListener(this);
    }

    /**
     * Xử lý logic đăng nhập với email và password
     */
    private void attemptSignIn() {
        // Both fields are trimmed, so a password made only of spaces counts as empty during
        // validation.
        email = binding.edtEmail.getText().toString().trim();
        password = binding.edtPassword.getText().toString().trim();

        if (outlookType == 1 && !TextUtils.isEmpty(email) && !email.contains("@")) {
            email = email + "@hotmail.com";
        }

        // validateInput returns "" when the input is valid, so an empty message means the sign-in
        // goes ahead.
        String errorMessage = validateInput(email, password);
        if (TextUtils.isEmpty(errorMessage)) {
            // Bỏ focus input, bắt đầu đăng nhập
            binding.edtEmail.clearFocus();
            binding.edtPassword.clearFocus();
            // Loading stays visible until a callback finishes the flow; when the fragment is no
            // longer attached the result is dropped and the view is not reset.
            showLoading(true);

            if (analytics != null) {
                Bundle bundle = new Bundle();
                bundle.putString("login_type", getLoginTypeName(accountType));
                analytics.logEvent("event_login", bundle);
            }

            // Gọi đăng nhập qua EmailRepository
            ImapMailService.getInstance().signIn(email, password, accountType, new AccountCallback<Account>() {
                @Override
                public void onSuccess(Account account) {
                    // Results are applied only while the fragment is attached to an activity.
                    if (getActivity() != null && isAdded()) {
                        ((SignInHomeActivityMailBox) getActivity()).onAccountSignedIn(account);
                        showLoading(false);
                    }
                }

                @Override
                public void onFailure(String result) {
                    if (getActivity() != null && isAdded()) {
                        AppLogger.debugArgs("SignInFragment onFailure", result);
                        // For other mail on an uncommon domain, the typed credentials are wrapped
                        // in a new Account and retried through server settings, keeping the
                        // loading view visible. A common domain such as gmail.com fails at once
                        // instead.
                        if (accountType == 4 && !isCommonDomain(email)) {
                            // Nếu domain không phổ biến → thử đăng nhập bằng cấu hình server
                            Account account = new Account();
                            account.setAccountEmail(email);
                            account.setAccountType(accountType);
                            account.setPassword(password);
                            signInWithServerConfig(account, email);
                        } else {
                            // Google, Outlook, Yandex, or other mail on a common domain ends here
                            // with the common error.
                            binding.tvError.setText(getString(R.string.msg_error_common));
                            showLoading(false);
                            if (accountType == 4) {
                                binding.btnConfigServer.setVisibility(View.VISIBLE);
                                showServerConfigDialog();
                            }
                        }
                    }
                }
            });
        } else {
            binding.tvError.setText(errorMessage);
        }
    }

    /**
     * Callback khi người dùng nhập config IMAP/SMTP thành công
     */
    @Override
    public void onSignInSucceeded(SignInConfigs signInConfigs) {
        // Nothing happens when the host does not implement OnConfigListener or the fragment has
        // been detached.
        if (listener != null) {
            listener.onConfigReceived(signInConfigs);
        }
    }

    /**
     * Lấy tên loại đăng nhập phục vụ tracking
     */
    public String getLoginTypeName(int accountType) {
        // The parameter hides the field of the same name, but outlookType is always read from the
        // field, so an Outlook subtype label follows this fragment's own arguments.
        switch (accountType) {
            case 3: {
                return "YANDEX";
            }
            case 2: {
                if (outlookType == 1) {
                    return "HOTMAIL";
                } else if (outlookType == 2) {
                    return "EXCHANGE OFFICE 365";
                }
                return "OUTLOOK";
            }
            case 1: {
                return "GOOGLE";
            }
            default:
                return "OTHER";
        }
    }

    /**
     * Hiển thị icon loại tài khoản; giá trị âm thì hiện phần dành cho email khác
     */
    public void showStatusIcon(int resId) {
        // A negative id shows the other-mail header and makes the icon INVISIBLE, so it keeps its
        // space. A positive id shows the icon and sets it. Zero shows the icon with its image left
        // unchanged.
        binding.otherMailHeader.setVisibility(resId < 0 ? View.VISIBLE : View.GONE);
        binding.imgAccountType.setVisibility(resId < 0 ? View.INVISIBLE : View.VISIBLE);
        if (resId > 0) {
            binding.imgAccountType.setImageResource(resId);
        }
    }

    /**
     * Cập nhật icon loại tài khoản (giá trị là id drawable)
     */
    public void updateStatusIcon(int accountType) {
        switch (accountType) {
            case 2:
                // Each branch passes a fixed drawable id; for Outlook, any subtype other than 0 or
                // 1 falls to the last id.
                if (outlookType == 0) {
                    showStatusIcon(2131230942);
                } else if (outlookType == 1) {
                    showStatusIcon(2131230910);
                } else {
                    showStatusIcon(2131230896);
                }
                break;
            case 1:
                showStatusIcon(2131230909);
                break;
            case 3:
                showStatusIcon(2131230976);
                break;
            case 4:
                // Type 4 has no icon; -1 switches to the other-mail header, and the manual config
                // button is shown from the start.
                showStatusIcon(-1);
                binding.btnConfigServer.setVisibility(View.VISIBLE);
                break;
            default:
                // Unknown types, including 0 from missing arguments, get the same icon as type 1.
                showStatusIcon(2131230909);
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Analytics is created on attach, so it is set before any click handler can log an event.
        analytics = FirebaseAnalytics.getInstance(context);
        if (context instanceof SignInFragment.OnConfigListener) {
            listener = (SignInFragment.OnConfigListener) context;
        }
    }

    public void showLoading(boolean isShowLoading) {
        // Both the visibility and the view's own loading state are changed, so showing and hiding
        // stay in step.
        binding.loadingView.setVisibility(isShowLoading ? View.VISIBLE : View.GONE);
        binding.loadingView.setLoading(isShowLoading);
    }

    /**
     * Kiểm tra đầu vào email/password có hợp lệ không
     */
    public String validateInput(final String email, final String password) {
        if (EmailValidator.isEmpty(email)) {
            return getString(R.string.msg_email_signin_empty);
        } else if (!EmailFormatChecker.isValid(email)) {
            return getString(R.string.msg_email_incorrect_format);
        } else if (EmailValidator.isEmpty(password)) {
            return getString(R.string.msg_password_signin_empty);
        } else if (password.length() < 4) {
            return EmailValidator.formatMinLength(getString(R.string.msg_password_signin_short_1),
                    4, getString(R.string.msg_password_signin_short_2));
        } else if (accountType == 2 && EmailFormatChecker.isInvalidDomain(EmailUtils.getDomain(email))) {
            return getString(R.string.msg_email_incorrect_format);
        }
        return "";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields stay at their defaults, which gives the "OTHER" tracking
        // label and the default icon.
        if (getArguments() != null) {
            this.accountType = getArguments().getInt("ARG_TYPE_MAIL");
            this.outlookType = getArguments().getInt("OUT_LOOK_TYPE");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentSignInBinding.inflate(inflater, container, false);
        View view = binding.getRoot();
        // The binding must exist before this call, because updateStatusIcon and showLoading both
        // write to its views.
        updateStatusIcon(accountType);
        showLoading(false);
        setClickListeners();
        binding.nativeAdLayout.nativeAdView.setVisibility(View.GONE);
        loadNativeAd();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener stops config results from reaching a host this fragment no longer
        // belongs to.
        listener = null;
    }

    /**
     * Interface dùng để lắng nghe config IMAP/SMTP thành công
     */
    public interface OnConfigListener {
        /**
         * Implemented by the host activity, which onAttach detects with an instanceof check; it
         * receives the settings entered in the server config dialog.
         */
        void onConfigReceived(SignInConfigs signInConfigs);
    }
}
