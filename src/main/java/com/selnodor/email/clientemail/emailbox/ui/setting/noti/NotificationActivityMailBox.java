/*
 * Runs the settings screen for new-mail notifications, which has a master on/off control, a
 * do-not-disturb window with from and to times, and a sound toggle. A click on a row or the button
 * goes through onClick to a toggle method. That method writes the inverted value to AppPreferences
 * and then flips the matching switch, and the switch's change listener redraws only the dependent
 * labels and sections. The quiet-window times are stored through PrefUtils as minutes since
 * midnight and shown as zero-padded HH:MM. A banner ad is requested on every resume when the
 * network is available.
 */
package com.selnodor.email.clientemail.emailbox.ui.setting.noti;

import app.core.AdBannerHelper;
import app.core.AppPreferences;
import app.core.NetworkUtils;
import util.PrefUtils;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnodor.email.clientemail.emailbox.R;
import com.selnodor.email.clientemail.emailbox.service.EmailBoxJobService;

import ui.BaseActivity;

public class NotificationActivityMailBox extends BaseActivity {

    /**
     * Clicking this row runs toggleDisturb, and updateSectionsEnabled disables the row while the
     * master switch is off.
     */
    @BindView(R.id.lnl_Time)
    View lnl_Time;
    /**
     * Holds the from and to rows, which are visible only while do-not-disturb is on.
     */
    @BindView(R.id.lnl_Time_disturb)
    View lnl_Time_disturb;
    /**
     * Unlike lnl_Time, updateSectionsEnabled never disables this row, so it stays clickable when
     * notifications are off.
     */
    @BindView(R.id.lnl_sound)
    View lnl_sound;
    /**
     * Summary text for the do-not-disturb state, set both by updateDisturbTime and by
     * toggleDisturb.
     */
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.tvTimeTitle)
    TextView tvTimeTitle;
    @BindView(R.id.tvTimeFrom)
    TextView tvTimeFrom;
    @BindView(R.id.tvTimeTo)
    TextView tvTimeTo;
    @BindView(R.id.tvTimeFromTitle)
    TextView tvTimeFromTitle;
    @BindView(R.id.tvTimeToTitle)
    TextView tvTimeToTitle;
    @BindView(R.id.tvSound)
    TextView tvSound;
    @BindView(R.id.tvSoundTitle)
    TextView tvSoundTitle;
    @BindView(R.id.switch_enable_sound)
    SwitchCompat switchEnableSound;

    @BindView(R.id.tool_bar)
    Toolbar mToolbar;

    /**
     * Mirrors the stored new-mail flag, and its listener only restyles the sections below it.
     */
    @BindView(R.id.switch_enable_notify)
    SwitchCompat switchNotifyNewMail;

    @BindView(R.id.btn_enable_notification)
    Button btn_enable_notification;

    @BindView(R.id.view_banner_ads_bottom)
    FrameLayout viewBannerAds;

    @BindView(R.id.switch_enable_disturb)
    SwitchCompat switch_enable_disturb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        // Must come before every view access that follows, because it fills all the fields above.
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // setSupportActionBar just installed the toolbar, so getSupportActionBar returns it here.
        getSupportActionBar().setTitle(getString(R.string.new_mail_notification));

        btn_enable_notification.setText(
                AppPreferences.getInstance().isNotifyNewMailEnabled() ? R.string.noti_on : R.string.noti_off
        );
        updateSectionsEnabled(AppPreferences.getInstance().isNotifyNewMailEnabled());
        // The sections are styled first and the listener is attached only after the initial
        // setChecked, so loading the stored state does not call updateSectionsEnabled a second
        // time.
        switchNotifyNewMail.setChecked(AppPreferences.getInstance().isNotifyNewMailEnabled());

        // The listener changes only the UI; the preference is written in toggleNewMailNotify,
        // whose setChecked call is what usually reaches this listener.
        switchNotifyNewMail.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateSectionsEnabled(isChecked);
            }
        });

        updateDisturbTime(AppPreferences.getInstance().isDisturbNotifyEnabled());
        switch_enable_disturb.setChecked(AppPreferences.getInstance().isDisturbNotifyEnabled());

        switch_enable_disturb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateDisturbTime(isChecked);
            }
        });


        updateSoundText(AppPreferences.getInstance().isNotifySoundEnabled());
        switchEnableSound.setChecked(AppPreferences.getInstance().isNotifySoundEnabled());
        switchEnableSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateSoundText(isChecked);
            }
        });

        // Both stored values are minutes since midnight, and showTime renders each into its own
        // label.
        showTime(PrefUtils.getNotifyDisturbTimeTo(), false);
        showTime(PrefUtils.getNotifyDisturbTimeFrom(), true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to the screen retries the banner after the network
        // was unavailable.
        loadBannerAd();
    }

    public void loadBannerAd() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            return;
        }

        // A Handler created here binds to the main thread's looper, so the banner is shown on a
        // later pass of the message loop rather than inside onResume itself.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                AdBannerHelper.showBanner(NotificationActivityMailBox.this, viewBannerAds);
            }
        });
    }

    /**
     * Shows the from and to rows and a matching summary only while the quiet window is on.
     */
    public void updateDisturbTime(boolean isDisturb) {
        if (isDisturb) {
            lnl_Time_disturb.setVisibility(View.VISIBLE);
            tvTime.setText(R.string.no_notification);
        } else {
            lnl_Time_disturb.setVisibility(View.GONE);
            tvTime.setText(R.string.noti_off);
        }
    }

    public void updateSoundText(boolean isSound) {
        if (isSound) {
            tvSound.setText(R.string.noti_on);
        } else {
            tvSound.setText(R.string.noti_off);
        }
    }

    /**
     * Restyles the disturb and sound rows when the master switch changes. Only lnl_Time and the
     * disturb switch are disabled; the sound switch is just hidden, and lnl_sound stays enabled.
     */
    public void updateSectionsEnabled(boolean enable) {
        lnl_Time.setEnabled(enable);
        switch_enable_disturb.setEnabled(enable);

        if (enable) {
            int valueColor = ContextCompat.getColor(this, R.color.dark_text_3);
            int titleColor = ContextCompat.getColor(this, R.color.dark_text_2);

            tvTime.setTextColor(valueColor);
            tvTimeTitle.setTextColor(titleColor);

            tvTimeTo.setTextColor(valueColor);
            tvTimeToTitle.setTextColor(titleColor);

            tvTimeFrom.setTextColor(valueColor);
            tvTimeFromTitle.setTextColor(titleColor);

            tvSound.setTextColor(valueColor);
            tvSoundTitle.setTextColor(titleColor);

            switch_enable_disturb.setVisibility(View.VISIBLE);
            switchEnableSound.setVisibility(View.VISIBLE);
        } else {
            int valueColor = ContextCompat.getColor(this, R.color.gray_text_2);
            int titleColor = ContextCompat.getColor(this, R.color.gray_text);

            tvTime.setTextColor(valueColor);
            tvTimeTitle.setTextColor(titleColor);

            tvTimeTo.setTextColor(valueColor);
            tvTimeToTitle.setTextColor(titleColor);

            tvTimeFrom.setTextColor(valueColor);
            tvTimeFromTitle.setTextColor(titleColor);

            tvSound.setTextColor(valueColor);
            tvSoundTitle.setTextColor(titleColor);

            switch_enable_disturb.setVisibility(View.GONE);
            switchEnableSound.setVisibility(View.GONE);
        }
    }


    /**
     * One handler serves all five clickable views, and the view id chooses the action; the binding
     * class forwards each click to it.
     */
    @OnClick({R.id.btn_enable_notification, R.id.lnl_Time, R.id.lnl_disturb_from, R.id.lnl_disturb_to, R.id.lnl_sound})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.lnl_Time: {
                toggleDisturb();
                break;
            }
            case R.id.btn_enable_notification: {
                toggleNewMailNotify();
                break;
            }
            case R.id.lnl_sound: {
                toggleSound();
                break;
            }
            case R.id.lnl_disturb_from: {
                showTimePicker(true);
                break;
            }
            case R.id.lnl_disturb_to: {
                showTimePicker(false);
                break;
            }
        }
    }

    /**
     * Treats the switch as the current state and stores its inverse. Because the new value always
     * differs, setChecked fires the listener, which runs updateDisturbTime; the text set
     * afterwards matches what that listener already wrote.
     */
    public void toggleDisturb() {
        // Disturb Notification
        boolean isEnable = !switch_enable_disturb.isChecked();
        AppPreferences.getInstance().setDisturbNotifyEnabled(isEnable);
        switch_enable_disturb.setChecked(isEnable);
        tvTime.setText(isEnable ? R.string.no_notification : R.string.noti_off);
    }

    /**
     * The new flag is stored before EmailBoxJobService.prepare is called, and flipping the switch
     * afterwards triggers its listener to restyle the sections.
     */
    public void toggleNewMailNotify() {
        boolean isEnable = !switchNotifyNewMail.isChecked();
        AppPreferences.getInstance().setNotifyNewMailEnabled(isEnable);
        EmailBoxJobService.prepare();
        switchNotifyNewMail.setChecked(isEnable);
        btn_enable_notification.setText(isEnable ? R.string.noti_on : R.string.noti_off);
    }

    public void toggleSound() {
        boolean isEnable = !switchEnableSound.isChecked();
        AppPreferences.getInstance().setNotifySoundEnabled(isEnable);
        switchEnableSound.setChecked(isEnable);
        tvSound.setText(isEnable ? R.string.noti_on : R.string.noti_off);
    }

    /**
     * Opens a 24-hour picker (the final true argument) seeded from the stored time. For example, a
     * stored 1350 opens at 22:30 (1350 / 60 = 22, 1350 % 60 = 30), and picking 07:15 stores 7 * 60
     * + 15 = 435 and redraws only that label.
     */
    public void showTimePicker(final boolean isFrom) {
        // Times are kept as minutes since midnight
        int time = isFrom
                ? PrefUtils.getNotifyDisturbTimeFrom()
                : PrefUtils.getNotifyDisturbTimeTo();
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, R.style.DialogTheme, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                int minutes = hourOfDay * 60 + minute;
                if (isFrom) {
                    PrefUtils.setNotifyDisturbTimeFrom(minutes);
                } else {
                    PrefUtils.setNotifyDisturbTimeTo(minutes);
                }
                showTime(minutes, isFrom);
            }
        }, time / 60, time % 60, true);
        timePickerDialog.setTitle("");
        timePickerDialog.show();
    }

    /**
     * Splits minutes since midnight into hours and minutes and pads each part below 10 with a
     * zero. For example, 485 gives h = 8 and m = 5, so "08:05", while 615 gives "10:15" with no
     * padding. isFrom picks the target label.
     */
    public void showTime(int time, boolean isFrom) {
        StringBuilder stringBuilder = new StringBuilder();
        int h = time / 60;
        int m = time % 60;

        if (h < 10) stringBuilder.append("0");
        stringBuilder.append(h);
        stringBuilder.append(":");

        if (m < 10) stringBuilder.append("0");
        stringBuilder.append(m);

        if (isFrom) {
            tvTimeFrom.setText(stringBuilder.toString());
        } else {
            tvTimeTo.setText(stringBuilder.toString());
        }
    }

}
