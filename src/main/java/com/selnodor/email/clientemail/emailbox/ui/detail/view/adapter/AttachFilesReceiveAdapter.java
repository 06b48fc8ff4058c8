/*
 * Lists the attachments of a received mail in a RecyclerView. For each file it looks for a local
 * copy in three places in turn: the attachment directory, the download directory, and then an
 * entry in the shared FileDownloadCache. An image that has a local copy gets the file layout with
 * its name hidden, and every other file gets the name layout. Binding writes the found path back
 * onto the file entity and then picks a thumbnail: the image itself, a video frame, or a fixed
 * icon chosen from the name. Taps on a row reach the registered listener with that row's file.
 */
package com.selnodor.email.clientemail.emailbox.ui.detail.view.adapter;

import app.core.AppUtils;
import app.core.FileUtils;
import app.core.EmailValidator;

import android.content.Context;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import filecache.FileDownloadCache;

import com.selnodor.email.clientemail.emailbox.R;
import com.selnodor.email.clientemail.emailbox.data.entity.EmailAttachmentFile;

import java.io.File;
import java.util.ArrayList;

import storage.FileCacheHolder;

public class AttachFilesReceiveAdapter extends RecyclerView.Adapter<AttachFilesReceiveAdapter.MyViewHolder> {
    private Context context;
    private ArrayList<EmailAttachmentFile> files;
    private OnAttachFileClickListener listener;

    /**
     * viewTypeName is 1 and viewTypeFile is 2. onCreateViewHolder checks only for 1, so any other
     * value inflates the file layout.
     */
    private int viewTypeName = 1;
    private int viewTypeFile = 2;

    public AttachFilesReceiveAdapter(Context context, ArrayList<EmailAttachmentFile> files) {
        this.context = context;
        this.files = files;
        // pathResolver is declared below but has no initializer, so the value assigned here is not
        // overwritten. It backs the third lookup in resolveLocalPath.
        pathResolver = FileCacheHolder.getInstance().getCache();
    }

    private FileDownloadCache pathResolver;

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.bind(files.get(position));
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == viewTypeName) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_attach_file_receive_name, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_attach_file_receive, parent, false);
        }
        return new MyViewHolder(view);
    }

    public void setOnAttachFileClickListener(OnAttachFileClickListener listener) {
        this.listener = listener;
    }

    /**
     * The first two candidates use buildAttachmentKey as the file name under a directory, and the
     * third uses getAttachmentKey as the cache key. The first existing file wins; "" means none
     * was found, and callers test that with TextUtils.isEmpty.
     */
    public String resolveLocalPath(EmailAttachmentFile file) {
        String cachePath = FileUtils.joinPath(FileUtils.getAttachDirectory(),
                FileUtils.buildAttachmentKey(file));
        if (new File(cachePath).exists()) return cachePath;

        String downloadPath = FileUtils.joinPath(FileUtils.getDownloadDirectoryPath(),
                FileUtils.buildAttachmentKey(file));
        if (new File(downloadPath).exists()) return downloadPath;

        String legacyPath = pathResolver.get(FileUtils.getAttachmentKey(file));
        // A cached value is used only if it is non-null, does not validate as an email address,
        // and names an existing file.
        if (legacyPath != null && !EmailValidator.isValidEmail(legacyPath) && new File(legacyPath).exists()) return legacyPath;

        return "";
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows instead of throwing.
        return files != null ? files.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {

        // Example: a name that isImageFile accepts, with a copy in the download directory, gives
        // 2. The same name with no copy anywhere gives 1. A name isImageFile rejects always gives
        // 1.
        if (FileUtils.isImageFile(files.get(position).getName())) {
            if (!TextUtils.isEmpty(resolveLocalPath(files.get(position)))) {
                return viewTypeFile;
            } else {
                return viewTypeName;
            }
        } else {
            return viewTypeName;
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * These fields are filled by the binding class, which requires the ids in whichever layout
         * onCreateViewHolder inflated.
         */
        @BindView(R.id.imv_thumbnail)
        ImageView imvThumbnail;
        @BindView(R.id.tv_name)
        TextView tvFileName;
        @BindView(R.id.tv_size_file)
        TextView tvFileSize;

        /**
         * Kept so onClick can hand the row's entity to the listener.
         */
        private EmailAttachmentFile file;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        private void bind(EmailAttachmentFile file) {
            this.file = file;
            // Holders are reused, so every branch sets the name's visibility. An empty name also
            // skips setText, which leaves the old text behind on a hidden view.
            if (TextUtils.isEmpty(file.getName())) {
                tvFileName.setVisibility(View.GONE);
            } else {
                if (FileUtils.isImageFile(file.getName())) {
                    // This matches getItemViewType: an image with a local copy uses the file
                    // layout, where the name is hidden.
                    if (!TextUtils.isEmpty(resolveLocalPath(file))) {
                        tvFileName.setVisibility(View.GONE);
                    } else {
                        tvFileName.setVisibility(View.VISIBLE);
                    }
                } else {
                    tvFileName.setVisibility(View.VISIBLE);
                }
                tvFileName.setText(file.getName());
            }

            tvFileSize.setText(FileUtils.formatBytes(file.getSize()));

            // This changes the shared entity itself, so the listener later receives a file whose
            // pathDownloaded is the found path, or "".
            file.setPathDownloaded(resolveLocalPath(file));
            setThumbnail(file);
        }

        private void setThumbnail(EmailAttachmentFile file) {
            // A local copy is shown directly when its path is an image (loaded through AppUtils)
            // or a video (a MICRO_KIND frame). Any other local file falls through to the icons
            // chosen by name.
            if (!TextUtils.isEmpty(file.getPathDownloaded())) {
                if (FileUtils.isImageFile(file.getPathDownloaded())) {
                    AppUtils.loadImage(context, file.getPathDownloaded(), imvThumbnail);
                    return;
                } else if (FileUtils.isVideoFile(file.getPathDownloaded())) {
                    imvThumbnail.setImageBitmap(ThumbnailUtils.createVideoThumbnail
                            (file.getPathDownloaded(), MediaStore.Images.Thumbnails.MICRO_KIND));
                    return;
                }
            }

            // The tests run in order and the first match returns. An address-like name gets the
            // same resource as the final fallback.
            if (EmailValidator.isValidEmail(file.getName())) {
                imvThumbnail.setImageResource(2131230869);
                return;
            }
            if (FileUtils.isImageFile(file.getName())) {
                imvThumbnail.setImageResource(2131230871);
                return;
            }
            // The endsWith checks take the raw name with no dot and are case-sensitive, so "a.apk"
            // matches here while "A.APK" falls through to the fallback.
            if (file.getName().endsWith("apk")) {
                imvThumbnail.setImageResource(2131230868);
                return;
            }
            if (file.getName().endsWith("html")) {
                imvThumbnail.setImageResource(2131230870);
                return;
            }
            if (FileUtils.isVideoFile(file.getName())) {
                imvThumbnail.setImageResource(2131230872);
                return;
            }
            // "sheet.xlsx" matches through its second test, and a name ending in "xls" matches
            // through the first.
            if (file.getName().endsWith("xls") || file.getName().endsWith("xlsx")) {
                imvThumbnail.setImageResource(2131230895);
                return;
            }
            if (file.getName().endsWith("doc") || file.getName().endsWith("docx")) {
                imvThumbnail.setImageResource(2131230975);
                return;
            }
            imvThumbnail.setImageResource(2131230869);

        }

        @OnClick
        void onClick(View v) {
            switch (v.getId()) {
                case R.id.cv_container:
                    // Clicks are ignored until setOnAttachFileClickListener has supplied a
                    // listener.
                    if (listener != null) listener.onFileClicked(file);
            }
        }
    }

    /**
     * Receives the bound entity, with pathDownloaded already set by bind.
     */
    public interface OnAttachFileClickListener {
        void onFileClicked(EmailAttachmentFile file);
    }
}
