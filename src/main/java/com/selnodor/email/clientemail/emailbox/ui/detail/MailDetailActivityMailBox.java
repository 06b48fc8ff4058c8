/*
 * Hosts a swipeable pager of mail detail pages, with reply, reply-all and forward buttons. The id
 * list from the intent drives everything: one fragment is built per id, the pager starts at the
 * given id's index, and the current pager position maps back to an id for page changes and
 * compose. Before each notification, currentPage points the listener field at the page being
 * shown. The compose screens receive the current id and the folder.
 */
package com.selnodor.email.clientemail.emailbox.ui.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.mail.detail.MailDetailFragment;

import com.selnodor.email.clientemail.emailbox.R;
import com.selnodor.email.clientemail.emailbox.ui.compose.ForwardActivityMailBox;
import com.selnodor.email.clientemail.emailbox.ui.compose.ReplyActivityMailBox;
import com.selnodor.email.clientemail.emailbox.ui.detail.contact.DetailContactActivityMailBox;
import com.selnodor.email.clientemail.emailbox.ui.detail.view.adapter.AttachmentPagerAdapter;

import java.util.ArrayList;

import ui.BaseActivity;

/**
 * Pages through the mails of "LIST_MAILS_ID" (all in "pass_email_folder_name"), starting at
 * "PASS_EMAIL_ID_IN_REALM", one MailDetailFragment per mail. The page shown is the listener: it
 * hears which mail is shown and when the network returns.
 */
public class MailDetailActivityMailBox extends BaseActivity implements View.OnClickListener {

    /**
     * Implemented by the detail pages. The activity only ever calls the page currently shown.
     */
    public interface Listener {
        void onRefresh();

        void onMailChanged(String mailId, String mailFolder);
    }

    private Listener listener;
    private ViewPager viewPager;
    private ArrayList<String> mailIds;
    private String folderName;
    private boolean startFromNotification;
    /**
     * Holds one fragment per id, in the same order as mailIds, so one pager position indexes both
     * lists.
     */
    private final ArrayList<MailDetailFragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_detail);
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        findViewById(R.id.btn_reply).setOnClickListener(this);
        findViewById(R.id.btn_reply_all).setOnClickListener(this);
        findViewById(R.id.btn_forward).setOnClickListener(this);

        Intent intent = getIntent();
        mailIds = intent.getStringArrayListExtra("LIST_MAILS_ID");
        folderName = intent.getStringExtra("pass_email_folder_name");
        startFromNotification = intent.getBooleanExtra("EXTRA_START_FROM_NOTIFICATION", false);
        // Every fragment is built up front, before the adapter receives the list.
        for (String mailId : mailIds) {
            fragments.add(MailDetailFragment.newInstance(mailId, folderName));
        }
        viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new AttachmentPagerAdapter(getSupportFragmentManager(), this, fragments));
        // indexOf returns -1 when the starting id is absent or null, and max(0, …) turns that into
        // the first page. For example, ids [a, b, c] opened with c start on page 2.
        viewPager.setCurrentItem(Math.max(0, mailIds.indexOf(intent.getStringExtra("PASS_EMAIL_ID_IN_REALM"))), false);
        // Added after the first page is set: that page loads its own mail.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // position is the new page and currentPage reads the pager's current item, which
                // now equals it, so the id passed in and the page told about it match.
                currentPage().onMailChanged(mailIds.get(position), folderName);
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Pages register themselves as they are created, neighbours included, so the page shown is made
     * the listener before it is told anything.
     */
    private Listener currentPage() {
        // The fragment list and the pager share indices, so the current item selects the fragment
        // of the mail on screen.
        setListener(fragments.get(viewPager.getCurrentItem()));
        return listener;
    }

    public void openContactDetail(String name, String email) {
        Intent intent = new Intent(this, DetailContactActivityMailBox.class);
        intent.putExtra("EXTRA_CONTACT_NAME", name);
        intent.putExtra("EXTRA_CONTACT_EMAIL", email);
        startActivityWithFade(intent);
    }

    /**
     * The compose screen gets the shown mail's id under the same key used to open this screen,
     * plus the folder and a reply type code chosen by the button.
     */
    private void openCompose(Class<?> target, int replyType) {
        Intent intent = new Intent(this, target);
        intent.putExtra("PASS_EMAIL_ID_IN_REALM", mailIds.get(viewPager.getCurrentItem()));
        intent.putExtra("pass_email_folder_name", folderName);
        intent.putExtra("type_repty_mail", replyType);
        startActivityWithFade(intent);
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view id fall through unhandled.
        switch (v.getId()) {
            case R.id.btn_reply:
                openCompose(ReplyActivityMailBox.class, 1);
                break;
            case R.id.btn_reply_all:
                openCompose(ReplyActivityMailBox.class, 2);
                break;
            case R.id.btn_forward:
                openCompose(ForwardActivityMailBox.class, 0);
                break;
        }
    }

    @Override
    protected void onNetworkConnected() {
        // When the connection returns, only the shown page is asked to refresh. Neighbouring pages
        // are left as they are.
        currentPage().onRefresh();
    }

    @Override
    public void onBackPressed() {
        // Opened from a notification, the detail may be alone in its task: going back starts the
        // app instead of leaving it.
        if (startFromNotification && isTaskRoot()) {
            // setPackage limits the launcher intent to this app's own activities.
            startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(getPackageName()));
        }
        // This runs in both cases, so this screen always finishes, including after the launcher
        // has been started.
        super.onBackPressed();
    }
}
