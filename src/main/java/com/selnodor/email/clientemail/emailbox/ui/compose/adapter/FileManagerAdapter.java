/*
 * Lists FileEntry items, both files and folders, in a RecyclerView with one row layout. Each row
 * shows the name, a type icon from getThumbnailResId, the last-modified time, and either the
 * formatted size for a file or a child count for a folder. Selected entries get a different
 * background colour and a visible check mark. The adapter only reads each entry's selection state.
 * A tap on the card just hands the entry to the OnItemClickListener, so the caller must change the
 * state and refresh the list.
 */
package com.selnodor.email.clientemail.emailbox.ui.compose.adapter;

import app.core.FileUtils;
import app.core.TimeUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnodor.email.clientemail.emailbox.R;
import com.selnodor.email.clientemail.emailbox.ui.compose.FileEntry;

import java.util.ArrayList;

public class FileManagerAdapter extends RecyclerView.Adapter<FileManagerAdapter.ViewHolder> {
    private Context context;
    /**
     * Held by reference, so changes made by the caller show up only after the adapter is notified.
     */
    private ArrayList<FileEntry> items;
    private OnItemClickListener listener;

    public FileManagerAdapter(Context context, ArrayList<FileEntry> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The holder looks up its own entry from the position.
        holder.bind(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_file_manager_compose, parent, false);
        return new ViewHolder(itemView);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {

        void onItemClick(FileEntry item);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cv_container)
        CardView cvContainer;

        @BindView(R.id.rlt_main)
        RelativeLayout rltMain;

        @BindView(R.id.iv_select)
        ImageView imvSelected;

        @BindView(R.id.iv_thumbnail)
        ImageView imvThumbnail;

        @BindView(R.id.tv_name)
        TextView tvName;

        @BindView(R.id.tv_more_info)
        TextView tvMoreInfo;

        @BindView(R.id.tv_capacity)
        TextView tvCapacity;

        /**
         * The entry currently shown by this holder. It is replaced on every bind, so a recycled
         * holder reports the right entry when tapped.
         */
        private FileEntry item;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick
        void onClick(View view) {
            // Only the container card is wired to this method. With no listener set, taps are
            // ignored.
            switch (view.getId()) {
                case R.id.cv_container:
                    if (listener != null)
                        listener.onItemClick(item);
                    break;
            }
        }

        private void bind(int position) {
            item = items.get(position);

            tvName.setText(item.getName());
            imvThumbnail.setImageResource(getThumbnailResId(item));
            tvMoreInfo.setText(TimeUtils.formatDateTime(item.getLastModified()));

            // Files show their formatted byte size, and folders show how many children they have.
            if (!item.isDirectory()) {
                tvCapacity.setText(FileUtils.formatBytes(item.getSize()));
            } else {
                // For example, a childCount of 1 gives "1 " followed by the singular item string,
                // while 0 or 5 use the plural items string.
                StringBuilder sb = new StringBuilder(String.valueOf(item.childCount)).append(" ");
                if (item.childCount == 1) {
                    sb.append(context.getString(R.string.item));
                } else
                    sb.append(context.getString(R.string.items));

                tvCapacity.setText(sb.toString());
            }

            // Both background colours are set on every bind, so a recycled row does not keep the
            // selected colour from an earlier entry.
            rltMain
                    .setBackgroundColor(androidx.core.content.ContextCompat.getColor(context,
                            item.isSelected() ? R.color.white_light_card_view : R.color.white));

            // The check mark is shown or hidden on every bind for the same reason.
            imvSelected.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
        }
    }

    // Icon for folders, images, videos and other files
    private int getThumbnailResId(FileEntry item) {
        // Folders are tested first, so a folder gets the folder icon even if its path looks like
        // an image. Image and video tests use the path, not the name.
        if (item.isDirectory()) {
            return 2131230876;
        } else if (FileUtils.isImageFile(item.getPath())) {
            return 2131230901;
        } else if (FileUtils.isVideoFile(item.getPath())) {
            return 2131230902;
        } else {
            return 2131230900;
        }
    }
}
