/*
 * Lets the user pick media files from a three-column grid and returns them to the caller as the
 * "media_select" extra. A MediaLoadTask fills the grid one item at a time through onMediaItem, and
 * onLoadComplete sorts the grid when the load ends. The load restarts on every resume and is
 * cancelled on destroy. The selection lives in selectedMedia, apart from mediaList, so it survives
 * reloads. Each addition, and the final confirmation, is checked against the attachment limit
 * together with the size the caller has already attached.
 */
package com.selnodor.email.clientemail.emailbox.ui.compose;

import app.core.AdBannerHelper;
import app.core.BannerAdManager;
import app.core.EmailValidator;
import app.core.FileUtils;
import app.core.ToastUtils;
import ui.BaseActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnodor.email.clientemail.emailbox.R;
import com.selnodor.email.clientemail.emailbox.data.entity.MediaObj;
import com.selnodor.email.clientemail.emailbox.ui.compose.adapter.MediasAdapter;

import java.util.ArrayList;
import java.util.Collections;

public class AllMediaActivityMailBox extends BaseActivity implements MediasAdapter.OnMediaClickListener,
        MediaLoadTask.MediaLoadListener {
    @BindView(R.id.tool_bar)
    Toolbar mToolbar;
    @BindView(R.id.rv_media)
    RecyclerView rvMedia;
    @BindView(R.id.tv_quantity)
    TextView tvQuantitySelect;
    @BindView(R.id.tv_all_size)
    TextView tvAllSize;
    @BindView(R.id.lnl_info_select)
    View lnlInfoSelectFile;
    @BindView(R.id.view_banner_ads_bottom)
    FrameLayout viewBannerAds;
    @BindView(R.id.ll_empty_view_container)
    View viewEmpty;
    @BindView(R.id.fl_ads_container)
    FrameLayout emptyAds;

    private MediasAdapter mediaAdapter;
    /**
     * Items shown in the grid. The adapter is built on this same list, so each change here needs a
     * notify call.
     */
    private ArrayList<MediaObj> mediaList;

    /**
     * Chosen items, kept across reloads and matched to reloaded items with contains(), which means
     * with equals().
     */
    private ArrayList<MediaObj> selectedMedia;

    /**
     * The running loader, or null when none is running.
     */
    private MediaLoadTask mediaLoadTask;

    private void loadBannerAds() {
        if (checkPermission()) {
            // Posting to the Handler delays the banner until the current main-thread work, such as
            // onCreate, has finished.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    AdBannerHelper.showBanner(AllMediaActivityMailBox.this, viewBannerAds);
                }
            });
        }
    }

    public void cancelMediaLoading() {
        if (mediaLoadTask != null) {
            // The listener is cleared before the cancel, so this activity stops being the task's
            // callback target.
            mediaLoadTask.setListener(null);
            mediaLoadTask.cancel(true);
            mediaLoadTask = null;
        }

    }

    private void setupRecyclerView() {
        rvMedia.setNestedScrollingEnabled(true);
        mediaList = new ArrayList<>();
        selectedMedia = new ArrayList<>();
        mediaAdapter = new MediasAdapter(this, mediaList);
        mediaAdapter.setOnMediaClickListener(this);
        rvMedia.setAdapter(mediaAdapter);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        rvMedia.setLayoutManager(layoutManager);
    }

    /**
     * Checks the size of the current selection plus the item being added and the files already
     * attached to the mail ("attached_size"), and shows a toast with the limit when it is exceeded.
     */
    private boolean isAttachmentSizeExceeded(long adding) {
        // For example, 3 MB already selected plus 2 MB being added plus 4 MB already attached
        // checks 9 MB; passing 0 checks the selection and attachments alone.
        if (!AttachmentLimits.isWithinAttachmentLimit(FileUtils.totalMediaSize(selectedMedia) + adding
                + getIntent().getLongExtra("attached_size", 0))) {
            ToastUtils.show(EmailValidator.formatMessage(getString(R.string.msg_over_size_attach_files) + " " + AttachmentLimits.getAttachmentLimitText()));
            return true;
        }
        return false;
    }

    private void notifyMediaItemAt(int position) {
        // Positions outside the list are ignored, and notify errors are swallowed, so a load
        // callback does not stop on them.
        if (position < 0 || position >= mediaList.size()) {
            return;
        }

        try {
            mediaAdapter.notifyItemInserted(position);
        } catch (Exception e) {

        }

    }

    public void startMediaLoading() {
        // Any earlier load is cancelled first, so an older task stops delivering into mediaList.
        cancelMediaLoading();
        mediaLoadTask = new MediaLoadTask(this);
        mediaLoadTask.setListener(this);
        // THREAD_POOL_EXECUTOR runs this load in parallel with other AsyncTasks instead of on the
        // default serial queue.
        mediaLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onMediaClick(MediaObj media) {
        // Deselecting is never size-checked; only adding an item can go over the limit.
        if (media.isSelect()) {
            selectedMedia.remove(media);
            media.setSelect(false);
        } else {
            if (isAttachmentSizeExceeded(media.getSize())) {
                return;
            }
            selectedMedia.add(media);
            media.setSelect(true);
        }

        // hide when no item is selected
        lnlInfoSelectFile.setVisibility(selectedMedia.isEmpty() ? View.GONE : View.VISIBLE);

        tvQuantitySelect.setText(getString(R.string.msg_select) + " " + selectedMedia.size() + ", ");
        tvAllSize.setText(FileUtils.formatMediaSize(selectedMedia));

        // A full refresh redraws the selected state of every item.
        mediaAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_media_compose);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        getSupportActionBar().setTitle(getString(R.string.title_all_media));
        setupRecyclerView();
        loadBannerAds();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.media_menu, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelMediaLoading();
        // The adapter's click listener is cleared after the load is cancelled.
        mediaAdapter.setOnMediaClickListener(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_done) {
            // At confirmation the whole selection is checked again with nothing being added.
            if (isAttachmentSizeExceeded(0)) {
                return true;
            }
            Intent intent = new Intent();
            Bundle bundle = new Bundle();

            // The selection list goes in as a Serializable under media_select for the caller to
            // read.
            bundle.putSerializable("media_select", selectedMedia);
            intent.putExtras(bundle);
            setResult(Activity.RESULT_OK, intent);
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume reloads the grid from scratch; selectedMedia is kept and the reloaded items
        // it holds show as selected.
        mediaList.clear();
        mediaAdapter.notifyDataSetChanged();
        startMediaLoading();
    }

    @Override
    public void onMediaItem(MediaObj media) {
        // An item reloaded after a resume is marked selected when selectedMedia contains an equal
        // item.
        media.setSelect(selectedMedia.contains(media));
        mediaList.add(media);
        try {
            notifyMediaItemAt(mediaList.size() - 1);
        } catch (Exception e) {

        }

    }

    @Override
    public void onLoadComplete() {
        // Items were inserted in arrival order, so sorting by MediaObj's natural order can move
        // them, and a full refresh follows.
        Collections.sort(mediaList);
        mediaAdapter.notifyDataSetChanged();
        if (mediaList != null && mediaList.size() > 0) {
            viewEmpty.setVisibility(View.GONE);
            rvMedia.setVisibility(View.VISIBLE);
        } else {
            rvMedia.setVisibility(View.GONE);
            viewEmpty.setVisibility(View.VISIBLE);
            // With no media, the empty view shows its own banner in emptyAds.
            BannerAdManager.showBannerInGroup(emptyAds);
        }
    }

}
