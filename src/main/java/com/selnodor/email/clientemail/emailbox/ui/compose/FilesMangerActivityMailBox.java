/*
 * Lets the user browse storage, pick files and return them as attachments for a mail being
 * composed. A FileBrowser loads listings and calls back onDirectoryLoaded, which refills the list
 * the adapter shows. Folder taps enter a folder through the browser, and file taps toggle the file
 * in selectedFiles, which outlives each folder change. Every addition and the Done action are
 * checked against the attachment size limit, counting the "attached_size" the caller passed. Back
 * asks the browser to go up until it reports the root, where it closes the screen; Done returns
 * the selection as the "files_select" extra.
 */
package com.selnodor.email.clientemail.emailbox.ui.compose;

import app.core.AdBannerHelper;
import app.core.AnimUtils;
import app.core.EmailValidator;
import app.core.FileUtils;
import app.core.ToastUtils;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnodor.email.clientemail.emailbox.R;
import com.selnodor.email.clientemail.emailbox.ui.compose.adapter.FileManagerAdapter;
import com.selnodor.email.clientemail.emailbox.ui.compose.customview.EmptyRecyclerView;

import ui.BaseActivity;

import java.io.File;
import java.util.ArrayList;

public class FilesMangerActivityMailBox extends BaseActivity implements FileManagerAdapter.OnItemClickListener,
        FileListListener {
    @BindView(R.id.tool_bar)
    Toolbar mToolbar;

    @BindView(R.id.view_empty)
    View viewEmpty;

    @BindView(R.id.view_large_native_ads)
    FrameLayout viewLargeNativeAds;

    @BindView(R.id.lnl_info_select)
    View lnlInfoFilesSelect;

    @BindView(R.id.tv_quantity)
    TextView tvQuantitySelect;

    @BindView(R.id.tv_all_size)
    TextView tvAllSizeSelect;

    @BindView(R.id.rv_files)
    EmptyRecyclerView rvFiles;

    @BindView(R.id.view_banner_ads_bottom)
    FrameLayout viewBannerAds;

    private FileManagerAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * The same list instance is handed to the adapter, so showFiles must clear and refill it in
     * place rather than replace it.
     */
    private ArrayList<FileEntry> files;
    /**
     * Selections persist while browsing between folders. File equality on the path is what lets
     * showFiles re-mark them and a second tap remove them.
     */
    private ArrayList<File> selectedFiles = new ArrayList<>();
    private FileBrowser presenter;

    /**
     * onCreate calls this before loadFiles, because the directory callback writes into files and
     * notifies adapter.
     */
    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        files = new ArrayList<FileEntry>();
        adapter = new FileManagerAdapter(this, files);
        adapter.setOnItemClickListener(this);
        rvFiles.setEmptyView(viewEmpty);
        rvFiles.setLayoutManager(layoutManager);
        rvFiles.setAdapter(adapter);
    }

    /**
     * Returns true, and shows a toast with the limit text, when the current selection's total size,
     * with the file being added and the files already attached to the mail ("attached_size"), is
     * not within the attachment limit.
     */
    private boolean isAttachSizeExceeded(long adding) {
        if (!AttachmentLimits.isWithinAttachmentLimit(FileUtils.totalFileSize(selectedFiles) + adding
                + getIntent().getLongExtra("attached_size", 0))) {
            ToastUtils.show(EmailValidator.join(getString(R.string.msg_over_size_attach_files) + " "
                    + AttachmentLimits.getAttachmentLimitText()));
            return true;
        }
        return false;
    }

    /**
     * Shows the selection bar, animating it only when it turns visible from hidden, and hides it
     * when nothing is selected; the count and size texts are refreshed in every case. With two
     * files picked, the count reads the select text followed by " 2, ".
     */
    private void updateSelectionInfo() {
        if (!selectedFiles.isEmpty()) {
            if (lnlInfoFilesSelect.getVisibility() != View.VISIBLE) {
                lnlInfoFilesSelect.setVisibility(View.VISIBLE);
                AnimUtils.animateView(lnlInfoFilesSelect, true);
            }
        } else {
            lnlInfoFilesSelect.setVisibility(View.GONE);
        }
        tvQuantitySelect.setText(getString(R.string.msg_select) + " " + selectedFiles.size() + ", ");
        tvAllSizeSelect.setText(FileUtils.formatFilesSize(selectedFiles));
    }

    public void showPath(String path){
        getSupportActionBar().setTitle(path);
    }

    public void showBannerAds() {
        // The banner is loaded on a later main-thread turn through a posted Runnable, and only
        // when checkPermission passes.
        if (checkPermission()) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    AdBannerHelper.showBanner(FilesMangerActivityMailBox.this, viewBannerAds);
                }
            });
        }
    }

    @Override
    public void onItemClick(FileEntry entry) {
        if (entry.isDirectory()) {
            // Entering a folder switches the navigation icon to a back arrow, since the user has
            // left the root listing; resetToRoot restores the root icon.
            mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
            openEntry(entry);
        } else {
            if (!entry.isSelected()) {
                // The size check counts the new file with the selection as it stands.
                if (isAttachSizeExceeded(entry.getSize())) return;
                entry.setSelected(true);
                selectedFiles.add(new File(entry.getPath()));
            } else {
                entry.setSelected(false);
                selectedFiles.remove(new File(entry.getPath()));
            }
            adapter.notifyDataSetChanged();
            updateSelectionInfo();
        }
    }

    @Override
    public void onDirectoryLoaded(ArrayList<FileEntry> entries, String path) {
        // When the browser reports the root, the toolbar icon and "/" title are reset first;
        // showPath then overwrites the title with the path passed in.
        if (presenter.isAtRoot()) {
            resetToRoot();
        }
        showFiles(entries);
        showPath(path);
    }

    public void navigateUp() {
        presenter.goUp();
    }

    public void openEntry(FileEntry entry) {
        presenter.enterDirectory(entry);
    }

    public boolean isAtRoot() {
        return presenter.isAtRoot();
    }

    public void loadFiles() {
        presenter.showRoots();
    }

    @Override
    public void onBackPressed() {
        // At the root, back closes the screen without setting a result, so no file list is
        // returned.
        if (isAtRoot()) {
            super.onBackPressed();
        } else {
            navigateUp();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_files_manger_compose);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(2131230883);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        initRecyclerView();
        presenter = new FileBrowser();
        presenter.setListener(this);
        loadFiles();
        showBannerAds();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.files_media_menu, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adapter.setOnItemClickListener(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_done) {
            // Done rechecks the total with nothing added, so the whole selection is refused if it
            // is over the limit.
            if (isAttachSizeExceeded(0)) return true;
            Intent intent = new Intent();
            Bundle extras = new Bundle();
            extras.putSerializable("files_select", selectedFiles);
            intent.putExtras(extras);
            setResult(RESULT_OK, intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void showFiles(ArrayList<FileEntry> fileEntries) {
        files.clear();
        for (FileEntry entry : fileEntries){
            // Entries arrive fresh from the browser, so each one's selected flag is set from
            // selectedFiles every time a folder is shown; returning to a folder shows earlier
            // picks still ticked.
            entry.setSelected(selectedFiles.contains(new File(entry.getPath())));
            files.add(entry);
        }
        adapter.notifyDataSetChanged();
    }

    public void resetToRoot() {
        mToolbar.setNavigationIcon(2131230883);
        getSupportActionBar().setTitle("/");
    }
}
