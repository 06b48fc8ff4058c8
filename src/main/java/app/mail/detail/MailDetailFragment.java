/*
 * Shows one email: sender, subject and date go into text views, the body into a web view, and
 * attachments into a horizontal list whose rows open a download screen. The mail id and folder
 * come from the arguments. onCreateView binds views and attaches the presenter, then observes a
 * per-mail view model and asks the presenter to load the same mail. Each emitted Email goes
 * through showEmail, which keeps the last non-null one. The loading bar and retry view swap on
 * connectivity and presenter loading state, and retry reloads only while the body is still empty.
 */
package app.mail.detail;

import app.core.AnalyticsLogger;
import app.core.AppUtils;
import app.core.ContactUtils;
import app.core.EmailValidator;
import app.core.FileUtils;
import app.core.NetworkUtils;
import core.StringUtils;
import core.ViewUtils;
import model.MailDetailModel;
import presenter.MailDetailPresenter;
import view.MailDetailView;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseFragment;

import com.selnodor.email.clientemail.emailbox.EmailBoxApplication;
import com.selnodor.email.clientemail.emailbox.R;
import com.selnodor.email.clientemail.emailbox.data.entity.Account;
import com.selnodor.email.clientemail.emailbox.data.entity.Email;
import com.selnodor.email.clientemail.emailbox.data.entity.EmailAttachmentFile;
import com.selnodor.email.clientemail.emailbox.ui.base.CustomWebView;
import com.selnodor.email.clientemail.emailbox.ui.customview.MoreInfoToCcBccDetailMailView;
import com.selnodor.email.clientemail.emailbox.ui.customview.MyLetterTextView;
import com.selnodor.email.clientemail.emailbox.ui.detail.MailDetailActivityMailBox;
import com.selnodor.email.clientemail.emailbox.ui.detail.attachment.DownloadAttachmentActivityMailBox;
import com.selnodor.email.clientemail.emailbox.ui.detail.view.adapter.AttachFilesReceiveAdapter;

import emailbox.viewmodel.EmailDetailViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MailDetailFragment extends BaseFragment
    implements MailDetailView,
        AttachFilesReceiveAdapter.OnAttachFileClickListener,
        MailDetailActivityMailBox.Listener,
        View.OnClickListener {
  private MailDetailPresenter detailPresenter;
  private MailDetailModel detailModel;

  private Callback listener;

  private LinearLayoutManager attachLayoutManager;
  /**
   * Shared with attachAdapter and refilled in place, so the adapter sees new items after
   * notifyDataSetChanged without being rebuilt.
   */
  private ArrayList<EmailAttachmentFile> attachFiles;
  private AttachFilesReceiveAdapter attachAdapter;
  private String mailId;
  private String mailFolder;
  private CountDownTimer loadingTimer;
  /**
   * Last non-null Email received; a null update leaves it in place so the page can be redrawn from
   * it.
   */
  private Email email;
  /**
   * Replaced on every loadMail call; the previous one's observers are removed first.
   */
  private EmailDetailViewModel mailViewModel;

  MyLetterTextView fromText;

  EditText subjectEdit;

  TextView timeText;

  CustomWebView webView;

  TextView detailsToggle;

  MoreInfoToCcBccDetailMailView ccBccView;

  View attachsLayout;

  RecyclerView attachRecycler;

  TextView totalSizeText;

  ProgressBar loadingBar;

  View retryView;

  Button retryButton;

  private void cancelTimer() {
    if (loadingTimer != null) {
      loadingTimer.cancel();
      loadingTimer = null;
    }
  }

  private void destroyWebView() {
    if (webView != null) {
      webView.removeAllViews();
      webView.destroy();
      webView = null;
    }
  }

  /**
   * Overview mode with a wide viewport scales the page to the view's width; pinch zoom stays on
   * while the on-screen zoom buttons are hidden.
   */
  private void setupWebView() {
    webView.getSettings().setLoadWithOverviewMode(true);
    webView.getSettings().setUseWideViewPort(true);
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setBuiltInZoomControls(true);
    webView.getSettings().setDisplayZoomControls(false);
  }

  /**
   * Shows the loading bar before observing, so it stays up until showEmail hands a non-empty body
   * to loadBody or the offline path swaps in the retry view.
   */
  private void loadMail(String mailId, String mailFolder) {
    AppUtils.setViewsVisibility(View.VISIBLE, loadingBar);
    // One view model per mail id; the mail shown before stops updating this page.
    if (mailViewModel != null) {
      mailViewModel.getEmailData().removeObservers(this);
    }
    // Keyed by mailId in this fragment's store, so switching back to an earlier mail reuses its
    // existing view model instead of making a new one.
    mailViewModel =
        ViewModelProviders
            .of(
                this,
                new EmailDetailViewModel.Factory(
                    getActivity().getApplication(), mailId, mailFolder))
            .get(mailId, EmailDetailViewModel.class);
    // Bound to the fragment's lifecycle, so emissions stop once it is destroyed.
    mailViewModel.getEmailData().observe(this, email -> showEmail(email));
  }

  /**
   * Must run before initPresenters and loadMail, because both rely on these views and on
   * attachAdapter.
   */
  private void bindViews(View view) {
    fromText = view.findViewById(R.id.tv_from_mail);
    subjectEdit = view.findViewById(R.id.tv_subject);
    timeText = view.findViewById(R.id.tv_time);
    ScrollView scrollView = view.findViewById(R.id.scroll_view);
    webView = view.findViewById(R.id.wv_content_mail);
    detailsToggle = view.findViewById(R.id.tv_details);
    detailsToggle.setOnClickListener(this);
    ccBccView = view.findViewById(R.id.more_info_cc_bcc_view);
    attachsLayout = view.findViewById(R.id.lnl_attachs_files);
    attachRecycler = view.findViewById(R.id.rv_attachments);
    totalSizeText = view.findViewById(R.id.tv_all_size);
    loadingBar = view.findViewById(R.id.tv_loading);
    retryView = view.findViewById(R.id.retry_view);
    retryButton = view.findViewById(R.id.btn_retry);
    retryButton.setOnClickListener(this);
    attachLayoutManager =
        new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
    attachRecycler.setLayoutManager(attachLayoutManager);
    attachFiles = new ArrayList<>();
    attachAdapter = new AttachFilesReceiveAdapter(context, attachFiles);
    attachAdapter.setOnAttachFileClickListener(this);
    attachRecycler.setAdapter(attachAdapter);
    setupWebView();
  }

  /**
   * Load the email body into the webview
   *
   * @param body body text
   */
  private void loadBody(String body) {
    AppUtils.setViewsVisibility(View.GONE, loadingBar, retryView);

    // Only bodies with no tag-like text, such as "<p" or "</", count as plain text; they get links
    // added and are turned into HTML so line breaks and links survive the web view. Bodies that
    // already contain markup are passed through unchanged.
    if (!StringUtils.isNullOrEmpty(body) && !TextUtils.isEmpty(body) && !body.matches("(?s).*<[a-zA-Z!/][^>]*>.*")) {
      final SpannableString spannableString = new SpannableString(body);
      Linkify.addLinks(
          spannableString,
          Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS | Linkify.MAP_ADDRESSES);
      body = Html.toHtml(spannableString);
    }

    AnalyticsLogger.debug(tag, "loadBodyToWebView 1: " + body);

    // webView is null after onDestroyView, so a late body load is dropped here.
    if (webView != null) {
      webView.loadDataWithBaseURL(null, ContactUtils.toHtmlPage(body), "text/html", "UTF-8", null);
    }
  }

  /**
   * Does nothing until a mail id exists. Showing re-binds the current email each time, so the
   * cc/bcc panel reflects the latest update.
   */
  private void toggleDetails() {
    if (mailId != null) {
      if (ccBccView.getVisibility() == View.VISIBLE) {
        ccBccView.setVisibility(View.GONE);
        detailsToggle.setText(
            EmailBoxApplication.getInstance().getResources().getString(R.string.action_details));
      } else {
        ccBccView.bindEmail(email);
        ccBccView.setVisibility(View.VISIBLE);
        ViewUtils.setVisibleWithFade(ccBccView, true);
        detailsToggle.setText(
            EmailBoxApplication.getInstance().getResources().getString(R.string.action_hide));
      }
    }
  }

  /**
   * The argument keys must match the ones onCreate reads back.
   */
  public static MailDetailFragment newInstance(String curEmailId, String emailFolder) {
    MailDetailFragment fragment = new MailDetailFragment();
    Bundle args = new Bundle();
    args.putString("curr_mail", curEmailId);
    args.putString("curr_mail_folder", emailFolder);

    fragment.setArguments(args);
    return fragment;
  }

  private void showEmail(Email email) {
    // A null update is ignored only when nothing has been shown yet; otherwise the cached email is
    // redrawn.
    if (email == null && this.email == null) {
      return;
    }
    // Updates can arrive while the fragment is detached, when resources and views may not be
    // usable.
    if (!isAdded()) {
      return;
    }
    if (email != null) {
      this.email = email;
    }
    AnalyticsLogger.debug(tag, "detail mail: " + this.email.folderName);
    // Attachments show only when the mail is flagged as having them and the list exists; otherwise
    // the whole attachment row is hidden.
    if (this.email.isContainAttachment && this.email.attachFiles != null) {
      attachsLayout.setVisibility(View.VISIBLE);
      attachFiles.clear();
      List<EmailAttachmentFile> list = this.email.attachFiles;
      attachFiles.addAll(list);
      attachAdapter.notifyDataSetChanged();
      long totalSize = 0;
      for (EmailAttachmentFile file : list) {
        totalSize += file.getSize();
      }
      // Picks the singular label for exactly one file and the plural for two or more; for example,
      // three files totalling 3000 bytes give a count of 3, the plural label and the formatted
      // size.
      String label =
          EmailBoxApplication.getInstance()
              .getResources()
              .getString(list.size() > 1 ? R.string.files : R.string.file);

      totalSizeText.setText(
          EmailValidator.formatWithCount(
              list.size(), label, FileUtils.formatBytes(totalSize)));
    } else {
      attachsLayout.setVisibility(View.GONE);
    }

    // A throwaway Account carries the sender's name and address into the custom from view.
    Account account = new Account();
    account.setFullName(this.email.fromName);
    account.setAccountEmail(this.email.fromAddress);
    fromText.setText(account);
    subjectEdit.setText(
        EmailValidator.hasText(this.email.subject)
            ? this.email.subject
            : EmailBoxApplication.getInstance()
                .getResources()
                .getString(R.string.msg_no_subject_mail));

    timeText.setText(ContactUtils.formatDate(this.email.dateLong));

    // An empty body while offline shows retry at once; while online the loading bar stays up and
    // onLoadingChanged decides what follows.
    if (this.email.body == null || this.email.body.equals("")) {
      if (!NetworkUtils.isConnected()) {
        AppUtils.setViewsVisibility(View.VISIBLE, retryView);
        AppUtils.setViewsVisibility(View.GONE, loadingBar);
      }
    } else {
      loadBody(this.email.body.trim());
    }
  }

  /**
   * Reloads only when an email is known, its body is still empty and the device is online;
   * otherwise the click does nothing.
   */
  private void onRetryClicked() {
    if (this.email != null
        && (this.email.body == null || this.email.body.equals(""))
        && NetworkUtils.isConnected()) {
      AppUtils.setViewsVisibility(View.VISIBLE, loadingBar);
      AppUtils.setViewsVisibility(View.GONE, retryView);
      detailPresenter.loadMail(this.email.emailId, this.email.folderName);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    if (attachAdapter != null) {
      attachAdapter.notifyDataSetChanged();
    }
  }

  public void resetView() {}

  /**
   * The host activity's refresh follows the same rules as the retry button.
   */
  @Override
  public void onRefresh() {
    onRetryClicked();
  }

  /**
   * Only switches the observed view model; it does not ask the presenter to fetch the new mail.
   */
  @Override
  public void onMailChanged(String mailId, String mailFolder) {
    loadMail(mailId, mailFolder);
  }

  public void createAttachmentDir() {
    File file = new File(FileUtils.getAttachDirectory());
    file.mkdirs();
  }

  public void initPresenters() {
    detailModel = new MailDetailModel();
    detailPresenter = new MailDetailPresenter(detailModel);
    detailPresenter.attach(this);
  }

  /**
   * Ignored before any email has arrived. When loading ends with the bar still showing, no body
   * replaced it, so retry is offered.
   */
  @Override
  public void onLoadingChanged(boolean started) {
    if (email == null) return;
    if (!started) {
      if (loadingBar.getVisibility() == View.VISIBLE) {
        AppUtils.setViewsVisibility(View.GONE, loadingBar);
        AppUtils.setViewsVisibility(View.VISIBLE, retryView);
      }
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The host must be MailDetailActivityMailBox for this cast; it then routes refresh and
    // mail-change events here.
    MailDetailActivityMailBox activity = ((MailDetailActivityMailBox) getActivity());
    if (activity != null) {
      activity.setListener(this);
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof Callback) {
      listener = (Callback) context;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AnalyticsLogger.info(tag, "onCreate 1");

    if (getArguments() != null) {
      mailId = getArguments().getString("curr_mail");
      mailFolder = getArguments().getString("curr_mail_folder");
    }
  }

  /**
   * The attachment folder is created before the email check, even when nothing is opened.
   */
  @Override
  public void onFileClicked(EmailAttachmentFile file) {
    createAttachmentDir();
    if (email == null) return;
    // Only the id, folder and sender address are copied into a fresh Email, so the download screen
    // gets a small object rather than the full message with its body.
    Email selectedEmail =
        new Email(email.emailId);
    selectedEmail.folderName = email.folderName;
    selectedEmail.fromAddress = email.fromAddress;
    Intent intent = new Intent(context, DownloadAttachmentActivityMailBox.class);
    intent.putExtra("SELECTED_EMAIL", selectedEmail);
    intent.putExtra("CURR_ATTACH_FILE", file);

    startActivity(intent);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_mail_detail, container, false);
    bindViews(view);
    initPresenters();
    // Without a mail id in the arguments, nothing is loaded and the views stay empty.
    if (mailId != null) {
      loadMail(mailId, mailFolder);
      detailPresenter.loadMail(mailId, mailFolder);
    }

    return view;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onDestroyView() {
    // The timer, web view and presenter are tied to this view; detaching the presenter stops it
    // calling back into views that no longer exist.
    super.onDestroyView();
    cancelTimer();
    destroyWebView();
    detailPresenter.detach();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tv_details:
        toggleDetails();
        break;
      case R.id.btn_retry:
        onRetryClicked();
        break;
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
  }

  public interface Callback {}
}
