/*
 * Connects ConfigServerLoginDialog's view fields and click handlers to an inflated view tree. The
 * constructor looks up each required view by id, casts it and assigns it to the dialog's
 * package-private fields. It then gives the sign-in, back and show-password buttons debounced
 * click listeners. Back and show-password both call onClick, which tells them apart by id. unbind
 * undoes this by nulling the fields and removing the listeners, and it throws on a second call.
 */
package com.selnodor.email.clientemail.emailbox.ui.main.customview;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;

import com.selnodor.email.clientemail.emailbox.R;
import com.selnodor.email.clientemail.emailbox.ui.signin.customview.SplashScreenView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ConfigServerLoginDialog_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    private ConfigServerLoginDialog target;

    /**
     * The click views are kept here so unbind can remove their listeners; the dialog has no fields
     * for these buttons.
     */
    private View signInView;

    private View backView;

    private View showPasswordView;

    public ConfigServerLoginDialog_ViewBinding(final ConfigServerLoginDialog target, View source) {
        this.target = target;

        View view;
        // Each lookup fails with an exception when the id is missing, so the layout must contain
        // every id bound here.
        target.tvLoginFailed = Utils.findRequiredViewAsType(source, R.id.tv_login_failed, "field 'tvLoginFailed'", TextView.class);
        target.edtEmail = Utils.findRequiredViewAsType(source, R.id.edt_email, "field 'edtEmail'", EditText.class);
        target.edtPassword = Utils.findRequiredViewAsType(source, R.id.edt_password, "field 'edtPassword'", EditText.class);
        target.edtImapHost = Utils.findRequiredViewAsType(source, R.id.edt_host, "field 'edtImapHost'", EditText.class);
        target.edtImapPort = Utils.findRequiredViewAsType(source, R.id.edt_port, "field 'edtImapPort'", EditText.class);
        target.edtSmtpHost = Utils.findRequiredViewAsType(source, R.id.edt_out_host, "field 'edtSmtpHost'", EditText.class);
        target.edtSmtpPort = Utils.findRequiredViewAsType(source, R.id.edt_out_port, "field 'edtSmtpPort'", EditText.class);
        target.swStartTls = Utils.findRequiredViewAsType(source, R.id.switch_out_ssl, "field 'swStartTls'", SwitchCompat.class);
        target.splashScreenView = Utils.findRequiredViewAsType(source, R.id.splash_screen_view, "field 'splashScreenView'", SplashScreenView.class);
        view = Utils.findRequiredView(source, R.id.btn_sign_in, "method 'signIn'");
        signInView = view;
        // The debouncing listener drops clicks that come in quick succession, so a double tap does
        // not start signIn twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.signIn();
            }
        });
        // The clicked view is passed on so onClick can switch on its id.
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // This click goes to onClick as well, whose switch toggles the password's visibility.
        view = Utils.findRequiredView(source, R.id.btn_show_password, "method 'onClick'");
        showPasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    /**
     * Must be called at most once per binding; the dialog calls it from onDestroyView.
     */
    @Override
    public void unbind() {
        ConfigServerLoginDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before anything else, so any later call hits the exception above.
        this.target = null;

        target.tvLoginFailed = null;
        target.edtEmail = null;
        target.edtPassword = null;
        target.edtImapHost = null;
        target.edtImapPort = null;
        target.edtSmtpHost = null;
        target.edtSmtpPort = null;
        target.swStartTls = null;
        target.splashScreenView = null;

        // The anonymous listeners capture the final target, so removing them stops the views from
        // keeping the dialog reachable.
        signInView.setOnClickListener(null);
        signInView = null;
        backView.setOnClickListener(null);
        backView = null;
        showPasswordView.setOnClickListener(null);
        showPasswordView = null;
    }
}
