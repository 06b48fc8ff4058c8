/*
 * A fragment shown as a dialog that signs a user in with mail server settings they type in.
 * newInstance stores the email and password in the arguments. bindViews fills the form from them
 * and proposes IMAP and SMTP hosts by putting "imap." and "smtp." in front of the address's
 * domain. signIn checks the fields, parses both ports, shows the loading view and passes the
 * account and settings to AccountManager.signInWithServer. On success the account becomes current
 * and the SignInListener gets the SignInConfigs built before the call; the listener comes from the
 * host context in onAttach or from setSignInListener, and onDetach clears it.
 */
package com.selnodor.email.clientemail.emailbox.ui.main.customview;

import app.core.EmailFormatChecker;
import app.core.EmailUtils;
import app.core.EmailValidator;
import app.core.ToastUtils;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import callback.AccountCallback;

import com.selnodor.email.clientemail.emailbox.R;
import com.selnodor.email.clientemail.emailbox.data.entity.Account;
import com.selnodor.email.clientemail.emailbox.data.entity.SignInConfigs;
import com.selnodor.email.clientemail.emailbox.ui.signin.customview.SplashScreenView;

import app.data.AccountManager;

import ui.DelayedLoadFragment;

public class ConfigServerLoginDialog extends DelayedLoadFragment {

    @BindView(R.id.edt_email)
    EditText edtEmail;
    @BindView(R.id.edt_host)
    EditText edtImapHost;
    @BindView(R.id.edt_port)
    EditText edtImapPort;
    @BindView(R.id.edt_password)
    EditText edtPassword;
    @BindView(R.id.edt_out_host)
    EditText edtSmtpHost;
    @BindView(R.id.edt_out_port)
    EditText edtSmtpPort;
    @BindView(R.id.splash_screen_view)
    SplashScreenView splashScreenView;
    @BindView(R.id.switch_out_ssl)
    SwitchCompat swStartTls;
    @BindView(R.id.tv_login_failed)
    TextView tvLoginFailed;

    private Unbinder unbinder;
    private SignInListener signInListener;

    /**
     * Binds the view fields first, then fills the form only when arguments exist. For example, if
     * EmailUtils.getDomain returns "example.com", the host fields become "imap.example.com" and
     * "smtp.example.com". The port fields are not filled here.
     */
    private void bindViews(View view) {
        // The Unbinder is kept so onDestroyView can release these bindings. Binding must come
        // before the field writes below, because every view field is null until then.
        unbinder = ButterKnife.bind(this, view);
        if (getArguments() != null) {
            String email = getArguments().getString(BUNDLE_KEY_EMAIL);
            String pass = getArguments().getString(BUNDLE_KEY_PASSWORD);
            edtEmail.setText(email);
            edtPassword.setText(pass);
            String domain = EmailUtils.getDomain(email);
            edtImapHost.setText(String.format("imap.%s", domain));
            edtSmtpHost.setText(String.format("smtp.%s", domain));

        }

    }

    private static final String BUNDLE_KEY_EMAIL = "BUNDLE_KEY_EMAIL";

    private static final String BUNDLE_KEY_PASSWORD = "BUNDLE_KEY_PASSWORD";


    /**
     * The credentials travel in the arguments Bundle, which the framework keeps when it recreates
     * the fragment. bindViews reads them back under the same two keys.
     */
    public static ConfigServerLoginDialog newInstance(String email, String password) {
        ConfigServerLoginDialog retVal = new ConfigServerLoginDialog();
        Bundle args = new Bundle();

        args.putString(BUNDLE_KEY_EMAIL, email);
        args.putString(BUNDLE_KEY_PASSWORD, password);

        retVal.setArguments(args);
        return retVal;
    }

    /**
     * The account is made current before the listener is told, so a listener that reads
     * AccountManager already sees it. If the fragment has been detached the listener is null, and
     * only the account is set.
     */
    private void onSignInSuccess(Account account, SignInConfigs configs) {
        AccountManager.setCurrentAccount(account);
        setLoading(false);
        if (signInListener != null) {
            signInListener.onSignInSucceeded(configs);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void setSignInListener(SignInListener signInListener) {
        this.signInListener = signInListener;
    }

    /**
     * The null check covers calls made before binding and after unbind, which nulls
     * splashScreenView. A sign-in callback that arrives after onDestroyView then does nothing
     * here.
     */
    public void setLoading(boolean isLoading) {
        if (splashScreenView != null) {
            splashScreenView.setVisibility(isLoading ? View.VISIBLE : View.GONE);
            splashScreenView.setLoading(isLoading);

        }
    }

    /**
     * A host context that implements SignInListener replaces any listener given earlier through
     * setSignInListener.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SignInListener) {
            this.signInListener = (SignInListener) context;
        }
    }

    /**
     * Returns an empty string when the input passes, and otherwise the message for the first
     * failed check, in the order empty email, bad format, empty password. An email that fails the
     * format check together with an empty password reports only the format message.
     */
    public String validateInput(String email, String password) {
        String retVal = "";

        if (EmailValidator.isEmpty(email)) {
            retVal = getString(R.string.msg_email_signin_empty);
        } else if (!EmailFormatChecker.isValid(email)) {
            retVal = getString(R.string.msg_email_incorrect_format);
        } else if (EmailValidator.isEmpty(password)) {
            retVal = getString(R.string.msg_password_signin_empty);
        }
        return retVal;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate so it applies when the dialog is built. The theme depends
        // on whether the device runs API level 21 or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // Android 5.0+
            setStyle(STYLE_NO_TITLE, android.R.style.Theme_Material_Light_NoActionBar);
        } else {
            setStyle(STYLE_NO_TITLE, android.R.style.Theme_DeviceDefault_Light_NoActionBar);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View retVal;
        Dialog dialog = getDialog();
        // The title feature is requested here, before the view is returned and put in the window.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Touches outside the dialog do not close it; btn_back closes it through onClick.
        dialog.setCanceledOnTouchOutside(false);

        retVal = inflater.inflate(R.layout.config_server_mail_login_dialog, container, false);
        bindViews(retVal);

        return retVal;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound fields are null, which is why setLoading checks for null.
        unbinder.unbind();
    }

    /**
     * Back and show-password share this handler and are told apart by view id.
     */
    @OnClick
    void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_back:
                this.dismiss();
                break;
            case R.id.btn_show_password:
                // This toggles the password field. If it is masked now, removing the
                // transformation shows plain text; otherwise the field is masked again.
                edtPassword.setTransformationMethod(edtPassword.getTransformationMethod() instanceof PasswordTransformationMethod
                        ? null : PasswordTransformationMethod.getInstance());
                break;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener means a sign-in that finishes later does not call a detached host.
        this.signInListener = null;
    }

    /**
     * Nothing goes to the server until both the validation and the port parsing pass, and the
     * loading view only appears after that point.
     */
    @OnClick
    void signIn() {

        String errorMessage = validateInput(edtEmail.getText().toString(),
                edtPassword.getText().toString());
        if (!TextUtils.isEmpty(errorMessage)) {
            tvLoginFailed.setText(errorMessage);
            return;
        }
        // Clears an error message left by an earlier attempt.
        tvLoginFailed.setText("");

        final Account account = new Account();
        account.setAccountEmail(edtEmail.getText().toString());
        account.setAccountType(4);
        account.setPassword(edtPassword.getText().toString());
        int inPort, outPort;
        // Empty or non-numeric text sets an error on that field and stops before loading starts.
        // For example, "993" parses, while "" or "abc" fails. The IMAP port is checked first, so
        // an SMTP port error only shows once the IMAP port parses.
        try {
            inPort = Integer.parseInt(edtImapPort.getText().toString());
        } catch (Exception e) {
            edtImapPort.setError(getString(R.string.please_try_again));
            return;
        }
        try {
            outPort = Integer.parseInt(edtSmtpPort.getText().toString());
        } catch (Exception e) {
            edtSmtpPort.setError(getString(R.string.please_try_again));
            return;
        }
        // Loading is shown only after every early return, so no failure path leaves it on screen.
        setLoading(true);
        // The configs are built before the asynchronous call and captured as final, so the success
        // callback reports exactly these values. The fourth field is always "1", and the last is
        // "1" or "0" from the switch.
        final SignInConfigs signInConfigs = new SignInConfigs(EmailUtils.getDomain(edtEmail.getText().toString()),
                edtImapHost.getText().toString(), String.valueOf(inPort), "1", edtSmtpHost.getText().toString(),
                String.valueOf(outPort), swStartTls.isChecked() ? "1" : "0");
        // The same host and port strings go to the server call, with the switch passed as a
        // boolean.
        AccountManager.signInWithServer(
                account,
                edtImapHost.getText().toString(),
                String.valueOf(inPort),
                edtSmtpHost.getText().toString(),
                String.valueOf(outPort),
                swStartTls.isChecked()
                , new AccountCallback<Account>() {
                    // Shows a fixed toast rather than the message argument, then hides loading so
                    // the form can be tried again.
                    @Override
                    public void onError(String message) {
                        ToastUtils.show(R.string.signin_manual_failed);
                        setLoading(false);
                    }

                    @Override
                    public void onSuccess(Account signedInAccount) {
                        // setLoading(false) runs a second time, since onSignInSuccess already
                        // called it.
                        onSignInSuccess(signedInAccount, signInConfigs);
                        setLoading(false);
                    }
                });
    }

    /**
     * The host implements this to receive the settings used for a successful sign-in.
     */
    public interface SignInListener {
        void onSignInSucceeded(SignInConfigs signInConfigs);
    }
}
