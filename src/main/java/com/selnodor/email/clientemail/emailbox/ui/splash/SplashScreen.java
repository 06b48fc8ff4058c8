/*
 * Waits a fixed delay, then hands this activity to the application's ad step along with a
 * callback. The callback opens the main screen and finishes the splash, so the splash does not
 * stay on the back stack.
 */
package com.selnodor.email.clientemail.emailbox.ui.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.selnodor.email.clientemail.emailbox.EmailBoxApplication;
import com.selnodor.email.clientemail.emailbox.R;
import com.selnodor.email.clientemail.emailbox.ui.main.MainActivityMailBox;

/**
 * The launcher: shows the splash while the app-open ad loads, offers the ad, then opens the mail list.
 */
public class SplashScreen extends AppCompatActivity {
    /**
     * Fixed wait in milliseconds before the ad step, whether or not the ad has loaded yet.
     */
    private static final long SPLASH_MILLIS = 2000;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        handler.postDelayed(this::showAdThenMain, SPLASH_MILLIS);
    }

    private void showAdThenMain() {
        // Skips the ad and navigation if the activity is already finishing when the delay ends.
        if (isFinishing()) return;
        ((EmailBoxApplication) getApplication()).showAdIfAvailable(this, () -> {
            startActivity(new Intent(this, MainActivityMailBox.class));
            finish();
        });
    }

    @Override
    protected void onDestroy() {
        // Drops the pending delayed call so it cannot run after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
