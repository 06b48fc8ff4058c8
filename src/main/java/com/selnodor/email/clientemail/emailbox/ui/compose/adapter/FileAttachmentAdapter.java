/*
 * Lists email attachments in a RecyclerView. Image attachments that have a copy on disk use a row
 * layout with a thumbnail, and all other attachments use a name-only layout. getLocalPath drives
 * both choices: getItemViewType and bind both call it, so the chosen row type and the visibility
 * of the file name always agree. bind then saves the found path back into the attachment, and
 * loadThumbnail reads that path to choose between a real preview and a file-type icon. Taps on a
 * row or on its delete button go to an optional OnAttachmentActionListener, and getSummary reports
 * the count and total size.
 */
package com.selnodor.email.clientemail.emailbox.ui.compose.adapter;

import app.core.AppUtils;
import app.core.EmailValidator;
import app.core.FileUtils;

import android.content.Context;
import android.graphics.Bitmap;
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

import com.selnodor.email.clientemail.emailbox.R;
import com.selnodor.email.clientemail.emailbox.data.entity.EmailAttachmentFile;

import filecache.FileDownloadCache;

import java.io.File;
import java.util.ArrayList;

import storage.FileCacheHolder;

public class FileAttachmentAdapter extends RecyclerView.Adapter<FileAttachmentAdapter.MyViewHolder> {
    private Context context;
    /**
     * View type codes returned by getItemViewType: typeNameOnly inflates item_attach_file_name,
     * and typeWithThumb inflates item_attach_file.
     */
    private int typeNameOnly = 1;
    private int typeWithThumb = 2;
    /**
     * The list is held by reference, not copied, so callers that change it must notify the adapter
     * themselves.
     */
    private ArrayList<EmailAttachmentFile> attachments;
    private OnAttachmentActionListener listener;
    /**
     * Shared cache taken from FileCacheHolder, and the last place getLocalPath looks.
     */
    private FileDownloadCache fileCache;

    public FileAttachmentAdapter(Context context, ArrayList<EmailAttachmentFile> attachments) {
        this.context = context;
        this.attachments = attachments;
        fileCache = FileCacheHolder.getInstance().getCache();
    }

    /**
     * Adds up getSize of every attachment, so an empty list gives 0. Unlike getItemCount, this
     * method needs a non-null list.
     */
    public long getTotalSize() {
        long totalSize = 0;
        for (EmailAttachmentFile item : attachments) {
            totalSize += item.getSize();
        }
        return totalSize;
    }

    public String getSummary() {
        // Counts below 2 use the singular label, so 0 and 1 both say file. For example, three
        // attachments of 1024 bytes each pass 3, the plural label and formatBytes(3072) to
        // formatSummary.
        String label = context.getString(attachments.size() < 2 ? R.string.file : R.string.files);
        return EmailValidator.formatSummary(attachments.size(), label, FileUtils.formatBytes(getTotalSize()));
    }

    public void setOnAttachmentActionListener(OnAttachmentActionListener listener) {
        this.listener = listener;
    }

    public interface OnAttachmentActionListener {

        void onDelete(EmailAttachmentFile file);

        void onOpen(EmailAttachmentFile file);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.bind(attachments.get(position));
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        // viewType comes from getItemViewType, and any value other than typeNameOnly gets the
        // thumbnail layout.
        if (viewType == typeNameOnly) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_attach_file_name, parent, false);
        } else {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_attach_file, parent, false);
        }
        return new MyViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return attachments != null ? attachments.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // A row gets a thumbnail only when the name looks like an image and a local copy exists.
        // This runs the disk checks in getLocalPath again for each position.
        if (FileUtils.isImageFile(attachments.get(position).getName())
                && !TextUtils.isEmpty(getLocalPath(attachments.get(position)))) {
            return typeWithThumb;
        } else {
            return typeNameOnly;
        }
    }

    // Looks for an existing local copy of the attachment; returns "" if none is found.
    public String getLocalPath(EmailAttachmentFile item) {
        // Locations are checked in a fixed order: the recorded download path, the attachment
        // directory, the download directory, and then the file cache. The first one that exists on
        // disk wins.
        String localPath = item.getPathDownloaded();
        if (!TextUtils.isEmpty(localPath)) {
            File f = new File(localPath);
            if (f.exists()) {
                return localPath;
            }
        }

        // Both directory lookups use the name from buildAttachmentKey, but the cache lookup below
        // uses getAttachmentKey.
        localPath = FileUtils.joinPath(FileUtils.getAttachDirectory(), FileUtils.buildAttachmentKey(item));
        if (new File(localPath).exists()) {
            return localPath;
        }

        localPath = FileUtils.joinPath(FileUtils.getDownloadDirectoryPath(), FileUtils.buildAttachmentKey(item));
        if (new File(localPath).exists()) {
            return localPath;
        }

        // A cache hit still counts only if the file it names exists on disk.
        localPath = fileCache.get(FileUtils.getAttachmentKey(item));
        if (!EmailValidator.isEmpty(localPath)) {
            File f = new File(localPath);
            if (f.exists()) {
                return localPath;
            }
        }

        // An empty string, not null, means no local copy was found. Callers test the result with
        // TextUtils.isEmpty.
        return "";
    }

    /**
     * An inner class, so it can reach the adapter's context, listener and getLocalPath.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView tvFileName;

        @BindView(R.id.imv_thumbnail)
        ImageView imvThumbnail;

        @BindView(R.id.tv_size_file)
        TextView tvFileSize;

        /**
         * The attachment last bound to this holder, which onClick passes to the listener.
         */
        private EmailAttachmentFile attachment;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        private void bind(EmailAttachmentFile attachment) {
            this.attachment = attachment;
            // A null or empty name hides the name view.
            if (TextUtils.isEmpty(attachment.getName())) {
                tvFileName.setVisibility(View.GONE);
            } else {
                // This is the same test as getItemViewType, so rows that show a thumbnail hide the
                // file name.
                if (FileUtils.isImageFile(attachment.getName())
                        && !TextUtils.isEmpty(getLocalPath(attachment)))
                    tvFileName.setVisibility(View.GONE);
                else tvFileName.setVisibility(View.VISIBLE);
                tvFileName.setText(attachment.getName());
            }

            // Overwrites the stored path with the one just found, or with "" when none exists, so
            // loadThumbnail only sees a path that existed at bind time.
            attachment.setPathDownloaded(getLocalPath(attachment));

            loadThumbnail(attachment);

            tvFileSize.setText(FileUtils.formatBytes(attachment.getSize()));
        }

        /**
         * Shows a real preview when possible. Otherwise it falls through to an icon.
         */
        private void loadThumbnail(EmailAttachmentFile attachment) {
            if (!TextUtils.isEmpty(attachment.getPathDownloaded())) {
                if (FileUtils.isImageFile(attachment.getPathDownloaded())) {
                    AppUtils.loadImage(context, attachment.getPathDownloaded(), imvThumbnail);
                    return;
                }
                if (FileUtils.isVideoFile(attachment.getPathDownloaded())) {
                    // createVideoThumbnail returns null when no frame can be read, and then the
                    // icon chain below is used.
                    Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(attachment.getPathDownloaded(), MediaStore.Video.Thumbnails.MINI_KIND);
                    if (thumbnail != null) {
                        imvThumbnail.setImageBitmap(thumbnail);
                        return;
                    }
                }
            }

            // Fall back to an icon chosen by file type
            // pathCache falls back to attachment.path when the download path is null or "", as
            // bind leaves it when no local copy was found.
            String pathCache = TextUtils.isEmpty(attachment.getPathDownloaded()) ? attachment.path : attachment.getPathDownloaded();
            // Names and paths are matched ignoring case; a missing name matches nothing.
            String name = attachment.getName() == null ? "" : attachment.getName().toLowerCase();
            // In the icon chain the first matching branch wins, so order matters: the image, apk,
            // html and video tests come before the office-document tests.
            if (EmailValidator.isEmpty(attachment.getName()) && EmailValidator.isEmpty(pathCache)) {
                imvThumbnail.setImageResource(2131230869);
                return;
            } else if (FileUtils.isImageFile(attachment.getName()) || FileUtils.isImageFile(pathCache)) {
                imvThumbnail.setImageResource(2131230871);
                return;
            } else if (name.endsWith("apk") || (!TextUtils.isEmpty(pathCache) && pathCache.toLowerCase().endsWith("apk"))) {
                imvThumbnail.setImageResource(2131230868);
                return;
            } else if (name.endsWith("html") || (!TextUtils.isEmpty(pathCache) && pathCache.toLowerCase().endsWith("html"))) {
                imvThumbnail.setImageResource(2131230870);
                return;
            } else if (FileUtils.isVideoFile(attachment.getName()) || FileUtils.isVideoFile(pathCache)) {
                imvThumbnail.setImageResource(2131230872);
                return;
            } else if (name.endsWith("xls") || name.endsWith("xlsx")) {
                imvThumbnail.setImageResource(2131230895);
                return;
            } else if (name.endsWith("doc") || name.endsWith("docx")) {
                imvThumbnail.setImageResource(2131230975);
                return;
            } else if (!TextUtils.isEmpty(pathCache) && (pathCache.toLowerCase().endsWith("doc") || pathCache.toLowerCase().endsWith("docx"))) {
                imvThumbnail.setImageResource(2131230975);
                return;
            }

            // Anything unmatched gets the same resource as the case with no name and no path.
            imvThumbnail.setImageResource(2131230869);
        }

        @OnClick
        void onClick(View view) {
            // Both clickable views share this method, so the view id decides between delete and
            // open. No callback happens while no listener is set.
            switch (view.getId()) {
                case R.id.btn_delete:
                    if (listener != null)
                        listener.onDelete(attachment);
                    break;

                case R.id.cv_container:
                    if (listener != null)
                        listener.onOpen(attachment);
                    break;
            }
        }
    }
}
