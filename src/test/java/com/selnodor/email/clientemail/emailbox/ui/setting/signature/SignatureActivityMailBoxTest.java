/*
 * Checks that the signature screen opens with the default signature for the current account, and
 * that saving stores the edited text and closes the screen.
 */
package com.selnodor.email.clientemail.emailbox.ui.setting.signature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.selnodor.email.clientemail.emailbox.R;
import com.selnodor.email.clientemail.emailbox.data.entity.Account;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.data.AccountManager;

@RunWith(RobolectricTestRunner.class)
public class SignatureActivityMailBoxTest {

    @Test
    public void editedSignatureIsStored() {
        // The current account is set before the activity is built, because the field is already
        // filled once setup returns.
        AccountManager.setCurrentAccount(new Account("alice@example.test", 4));
        SignatureActivityMailBox activity = Robolectric.buildActivity(SignatureActivityMailBox.class).setup().get();
        EditText edit = activity.findViewById(R.id.edt_signature);
        assertEquals(AccountManager.getDefaultSignature(), edit.getText().toString());
        edit.setText("Best, Alice");
        activity.findViewById(R.id.btn_save_signature).performClick();
        assertEquals("Best, Alice", AccountManager.getCurrentSignature());
        // Saving must also finish the activity.
        assertTrue(activity.isFinishing());
    }
}
