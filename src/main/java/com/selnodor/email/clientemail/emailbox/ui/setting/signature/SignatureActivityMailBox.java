/*
 * Edits the current account's signature. The field is filled from AccountManager when the screen
 * opens, and the save button writes the text back and closes the screen. Leaving with back stores
 * nothing.
 */
package com.selnodor.email.clientemail.emailbox.ui.setting.signature;

import app.data.AccountManager;

import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.selnodor.email.clientemail.emailbox.R;

import ui.BaseActivity;

/**
 * Shows the current account's signature (or the default one) and stores the edited text.
 */
public class SignatureActivityMailBox extends BaseActivity {

    private EditText edtSignature;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature);
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        getSupportActionBar().setTitle(getString(R.string.title_signature));
        edtSignature = findViewById(R.id.edt_signature);
        edtSignature.setText(AccountManager.getCurrentSignature());
        findViewById(R.id.btn_save_signature).setOnClickListener(v -> {
            // The text is stored exactly as typed, untrimmed, and an empty field stores an empty
            // signature.
            AccountManager.setCurrentSignature(edtSignature.getText().toString());
            finish();
        });
    }
}
