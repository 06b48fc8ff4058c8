package com.selnodor.email.clientemail.emailbox.ui.signin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.selnodor.email.clientemail.emailbox.R;
import com.google.android.gms.ads.nativead.NativeAd;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

import app.core.AdBannerHelper;

import databinding.FragmentSignInChooserBinding;

import prefs.PrefsUtils;

/**
 * Fragment cho phép người dùng chọn loại tài khoản email để đăng nhập.
 * Bao gồm các tùy chọn: Yandex, Outlook, Hotmail, Exchange và Khác.
 * Cũng hiển thị quảng cáo native.
 */
public class SignInChooserFragment extends Fragment {

    // ViewBinding đối với layout chính
    private FragmentSignInChooserBinding binding;

    /**
     * Gọi để khởi tạo các sự kiện hiển thị nút chọn loại tài khoản và sự kiện click
     */
    private void initViews() {
        // Ẩn vùng quảng cáo ban đầu để chờ load xong
        binding.nativeAdLayout.nativeAdView.setVisibility(View.GONE);

        // Thiết lập các loại tài khoản (UI + click listener)
        binding.itemYandex.itemAccountIcon.setImageResource(R.drawable.ic_yandex_email);
        // Titles are literal strings, not resources, so they stay the same in every locale.
        binding.itemYandex.itemAccountTitle.setText("Yandex");
        binding.itemYandex.itemLayout.setOnClickListener(this::onYandexClicked);
        binding.itemOutlook.itemAccountIcon.setImageResource(R.drawable.ic_out_look_email);
        binding.itemOutlook.itemAccountTitle.setText("Outlook");
        binding.itemOutlook.itemLayout.setOnClickListener(this::onOutlookClicked);
        binding.itemHotmail.itemAccountIcon.setImageResource(R.drawable.ic_hotmail_email);
        binding.itemHotmail.itemAccountTitle.setText("Hotmail");
        binding.itemHotmail.itemLayout.setOnClickListener(this::onHotmailClicked);
        binding.itemExchange.itemAccountIcon.setImageResource(R.drawable.ic_exchange_email);
        binding.itemExchange.itemAccountTitle.setText("Exchange");
        binding.itemExchange.itemLayout.setOnClickListener(this::onExchangeClicked);
        binding.itemOther.itemAccountIcon.setImageResource(R.drawable.ic_other_email);
        binding.itemOther.itemAccountTitle.setText("Other");
        binding.itemOther.itemLayout.setOnClickListener(this::onOtherClicked);

        // Nút đóng
        binding.btnClose.setOnClickListener(this::onCloseClicked);

        // Tải quảng cáo native
        new AdLoader.Builder(getActivity(), AdBannerHelper.getBannerAdUnitId())
                .forNativeAd(this::onAdLoaded)
                .withAdListener(new AdListener() {
                    @Override public void onAdFailedToLoad(LoadAdError error) {
                        // A failed load hides the whole ad container, the same state initViews
                        // starts in, so no empty ad frame remains.
                        binding.nativeAdLayout.nativeAdView.setVisibility(View.GONE);
                    }
                    @Override public void onAdLoaded() {
                        binding.nativeAdLayout.nativeAdView.setVisibility(View.VISIBLE);
                    }
                    @Override public void onAdClicked() {}
                })
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    /**
     * Xử lý khi người dùng chọn Yandex
     */
    private void onYandexClicked(View v) {
        // Type codes sent to openSignInForm: 3 Yandex, 2 Outlook, 4 other. Plain types always pass
        // subtype 0.
        openSignInType(3);
    }

    /**
     * Xử lý khi người dùng chọn Outlook
     */
    private void onOutlookClicked(View v) {
        openSignInType(2);
    }

    /**
     * Xử lý khi người dùng chọn Hotmail (Outlook subtype)
     */
    private void onHotmailClicked(View v) {
        // Hotmail reuses type 2 with subtype 1. SignInFragment appends "@hotmail.com" to a typed
        // address only when the subtype is 1.
        openSignInTypeWithSubtype(2, 1);
    }

    /**
     * Xử lý khi người dùng chọn Exchange (Outlook subtype)
     */
    private void onExchangeClicked(View v) {
        // Exchange is type 2 with subtype 2. SignInFragment uses the subtype to pick the analytics
        // name "EXCHANGE OFFICE 365" and a separate icon.
        openSignInTypeWithSubtype(2, 2);
    }

    /**
     * Xử lý khi người dùng chọn Email khác
     */
    private void onOtherClicked(View v) {
        openSignInType(4);
    }

    /**
     * Xử lý khi bấm nút đóng: đánh dấu ứng dụng đã mở khóa rồi quay lại
     */
    private void onCloseClicked(View view) {
        // The flag is stored before leaving, so it is set even though no account was chosen on
        // this screen.
        PrefsUtils.put(getActivity(), "KEY_APP_IS_UNLOCKED", Boolean.TRUE);
        getActivity().onBackPressed();
    }

    /**
     * Nhận native ad và hiển thị
     */
    private void onAdLoaded(NativeAd nativeAd) {
        bindNativeAd(nativeAd);
    }

    /**
     * Gọi về Activity để chuyển sang form đăng nhập với loại tài khoản
     */
    private void openSignInType(int type) {
        ((SignInHomeActivityMailBox) getActivity()).openSignInForm(type, 0);
    }

    /**
     * Gọi về Activity để chuyển sang form đăng nhập với subtype (VD: Outlook > Exchange)
     */
    private void openSignInTypeWithSubtype(int type, int outlookType) {
        ((SignInHomeActivityMailBox) getActivity()).openSignInForm(type, outlookType);
    }

    /**
     * Gắn dữ liệu vào layout native ad
     */
    private void bindNativeAd(NativeAd nativeAd) {
        String headline = nativeAd.getHeadline();
        String bodyText = nativeAd.getBody();
        String callToAction = nativeAd.getCallToAction();
        NativeAd.Image icon = nativeAd.getIcon();
        String price = nativeAd.getPrice();
        String store = nativeAd.getStore();
        Double rating = nativeAd.getStarRating();
        nativeAd.getAdvertiser();
        nativeAd.getMediaContent();

        // Each asset is optional. Both branches set visibility explicitly, so a field this ad
        // lacks is hidden whatever the layout default is.
        if (headline == null) {
            binding.nativeAdLayout.adHeadline.setVisibility(View.GONE);
        } else {
            binding.nativeAdLayout.adHeadline.setVisibility(View.VISIBLE);
            binding.nativeAdLayout.adHeadline.setText(headline);
        }

        if (bodyText == null) {
            binding.nativeAdLayout.adBody.setVisibility(View.GONE);
        } else {
            binding.nativeAdLayout.adBody.setVisibility(View.VISIBLE);
            binding.nativeAdLayout.adBody.setText(bodyText);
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

        if (callToAction == null) {
            binding.nativeAdLayout.adCallToAction.setVisibility(View.GONE);
        } else {
            binding.nativeAdLayout.adCallToAction.setVisibility(View.VISIBLE);
            binding.nativeAdLayout.adCallToAction.setText(callToAction);
            // The call-to-action view is registered as the ad's click target only when the ad
            // supplies that text.
            binding.nativeAdLayout.nativeAdView.setCallToActionView(binding.nativeAdLayout.adCallToAction);
        }

        // This runs last, after every asset view has been filled and the call-to-action view
        // registered.
        binding.nativeAdLayout.nativeAdView.setNativeAd(nativeAd);
    }

    // ----------------------
    // Override life cycle
    // ----------------------

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        binding = FragmentSignInChooserBinding.inflate(inflater, container, false);
        View view = binding.getRoot();
        // initViews dereferences binding, so it must run after inflation.
        initViews();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
