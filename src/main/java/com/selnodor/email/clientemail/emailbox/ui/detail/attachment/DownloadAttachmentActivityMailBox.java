/*
 * Shows one attachment's name and size and makes it available as a local file. onCreate asks the
 * helper for an existing local path. If there is none, it creates the attachment folder and starts
 * a download; otherwise it passes the path straight to the listener's success step. Every outcome
 * goes through downloadListener, which drives the progress bar and status text. On success it
 * stores localPath, which both the open and save actions read. A download still running when the
 * screen is destroyed is cancelled.
 */
package com.selnodor.email.clientemail.emailbox.ui.detail.attachment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import app.core.FileUtils;

import com.selnodor.email.clientemail.emailbox.R;
import com.selnodor.email.clientemail.emailbox.data.entity.Email;
import com.selnodor.email.clientemail.emailbox.data.entity.EmailAttachmentFile;

import email.attachment.download.DownloadAttachmentHelper;
import email.attachment.download.DownloadListener;

import java.io.File;

import ui.BaseActivity;

/**
 * Gets one attachment ("CURR_ATTACH_FILE") of a mail ("SELECTED_EMAIL") from the server, unless a
 * downloaded copy is still there, and offers to open it or to save a copy in the download folder.
 */
public class DownloadAttachmentActivityMailBox extends BaseActivity implements View.OnClickListener {
    private DownloadAttachmentHelper downloadHelper;
    private EmailAttachmentFile attachFile;
    /**
     * Null until onSuccess sets it. openFile and saveFile read it, and onSuccess is also what
     * enables their buttons.
     */
    private String localPath;

    private ProgressBar progressBar;
    private TextView statusText;
    private Button openButton;
    private Button saveButton;

    /**
     * One listener instance serves both the helper's callbacks and the cached-file path in
     * onCreate, so both routes end in the same screen state.
     */
    private final DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onStart() {
            progressBar.setVisibility(View.VISIBLE);
            statusText.setText(R.string.msg_downloading_attachment);
        }

        @Override
        public void onProgress(Integer progress) {
            // Computes progress*100/size, with size raised to at least 1 so a zero size cannot
            // divide by zero. For example, 512 of 2048 gives 25. Multiplying by 100L does the
            // product in long, so it cannot overflow int.
            progressBar.setProgress((int) (progress * 100L / Math.max(1, attachFile.getSize())));
        }

        @Override
        public void onSuccess(String path) {
            localPath = path;
            progressBar.setVisibility(View.GONE);
            statusText.setText(R.string.msg_attachment_downloaded);
            openButton.setEnabled(true);
            saveButton.setEnabled(true);
        }

        @Override
        public void onError(String message) {
            // On error only the text changes: the buttons keep their state and no retry is
            // started.
            progressBar.setVisibility(View.GONE);
            statusText.setText(message);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_attachment);
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        progressBar = findViewById(R.id.pb_download);
        statusText = findViewById(R.id.tv_status);
        openButton = findViewById(R.id.btn_open);
        saveButton = findViewById(R.id.btn_save);
        openButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        // The mail is used only for the download call, while the attachment also fills the title,
        // name and size.
        Email email = getIntent().getParcelableExtra("SELECTED_EMAIL");
        attachFile = (EmailAttachmentFile) getIntent().getSerializableExtra("CURR_ATTACH_FILE");
        getSupportActionBar().setTitle(attachFile.getName());
        ((TextView) findViewById(R.id.tv_name)).setText(attachFile.getName());
        ((TextView) findViewById(R.id.tv_size_file)).setText(FileUtils.formatBytes(attachFile.getSize()));

        downloadHelper = new DownloadAttachmentHelper();
        downloadHelper.setListener(downloadListener);
        // A null or empty path means no local copy is known, so a download starts. Any other path
        // counts as already downloaded.
        String path = downloadHelper.getLocalPath(attachFile);
        if (TextUtils.isEmpty(path)) {
            // The folder is created first so the helper has somewhere to write. mkdirs leaves an
            // existing folder as it is.
            new File(FileUtils.getAttachDirectory()).mkdirs();
            downloadHelper.download(email, attachFile, FileUtils.getAttachDirectory());
        } else {
            // Calls the listener directly, so a cached file takes the same route as a finished
            // download but never passes through onStart.
            downloadListener.onSuccess(path);
        }
    }

    private void openFile() {
        File file = new File(localPath);
        // The viewer gets a content Uri from the FileProvider registered under the package name
        // plus ".fileprovider", not a raw path. The read-grant flag added below lets it open that
        // Uri.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        // The text after the last dot is the extension, lowercased, so "report.PDF" gives "pdf".
        // With no dot, lastIndexOf gives -1 and the whole name is used.
        String extension = file.getName().substring(file.getName().lastIndexOf('.') + 1).toLowerCase();
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mimeType != null ? mimeType : "*/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showToast(getString(R.string.msg_no_app_to_open_file));
        }
    }

    private void saveFile() {
        File file = new File(localPath);
        // The copy keeps the attachment's file name inside the download folder. The toast reports
        // either the target path or a failure.
        File target = new File(FileUtils.getDownloadDirectoryPath(), file.getName());
        boolean saved = downloadHelper.copyFileWithStreams(file, target);
        showToast(saved ? getString(R.string.msg_attachment_saved, target.getPath()) : getString(R.string.msg_attachment_not_saved));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_open:
                openFile();
                break;
            case R.id.btn_save:
                saveFile();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Only a running download is cancelled. A finished download or a cached file is left
        // alone.
        if (downloadHelper.isDownloading()) {
            downloadHelper.cancel();
        }
        super.onDestroy();
    }
}
