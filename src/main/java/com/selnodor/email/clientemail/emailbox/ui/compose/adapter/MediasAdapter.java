/*
 * Shows local media files as thumbnail rows. Glide loads each thumbnail from its file path. Video
 * items get an overlay icon, and selected items get a selection mark, both read from the MediaObj.
 * There is a single row type. A tap on the card passes the current MediaObj to an optional
 * OnMediaClickListener, and the caller must handle any change in selection and rebind.
 */
package com.selnodor.email.clientemail.emailbox.ui.compose.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnodor.email.clientemail.emailbox.R;
import com.selnodor.email.clientemail.emailbox.data.entity.MediaObj;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.ArrayList;

/**
 * The adapter is typed on the general RecyclerView.ViewHolder, so onBindViewHolder casts. The cast
 * holds because onCreateViewHolder only ever creates MyViewHolder.
 */
public class MediasAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<MediaObj> medias;
    private OnMediaClickListener listener;

    public MediasAdapter(Context context, ArrayList<MediaObj> medias) {
        this.context = context;
        // The list is held by reference. getItemCount treats a null list as empty.
        this.medias = medias;
    }

    public void setOnMediaClickListener(OnMediaClickListener listener) {
        this.listener = listener;
    }

    public interface OnMediaClickListener {

        void  onMediaClick(MediaObj media);
    }

    @Override
    public int getItemCount() {
        return medias != null ? medias.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((MediasAdapter.MyViewHolder) holder).bind(medias.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_attach_media_compose, parent, false);
        return new MediasAdapter.MyViewHolder(itemView);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.imv_thumbnail)
        ImageView imgThumbnail;

        @BindView(R.id.imv_is_video)
        ImageView imvIsVideo;

        @BindView(R.id.imv_select)
        ImageView imvSelect;

        /**
         * The media last bound, which onClick passes to the listener.
         */
        private MediaObj media;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        private void bind(MediaObj media) {
            this.media = media;

            // Type 1 marks a video item
            if (media.getTypeFile() == 1) {
                imvIsVideo.setVisibility(View.VISIBLE);
            } else imvIsVideo.setVisibility(View.GONE);

            // While Glide's request is pending, the placeholder drawable fills the image view.
            RequestOptions requestOptions = new RequestOptions();

            Glide.with(context)
                    .load(Uri.fromFile(new File(media.getPath())))
                    .apply(requestOptions.placeholder(R.drawable.ic_enveloper))
                    .into(imgThumbnail);

            // The selection mark is set both ways on every bind, so recycled rows do not keep a
            // stale mark.
            imvSelect.setVisibility(media.isSelect() ? View.VISIBLE : View.GONE);
        }

        @OnClick
        void onClick(View view) {
            // Only the container card calls this method, and taps do nothing until a listener is
            // set.
            switch (view.getId()) {
                case R.id.cv_container:
                    if (listener != null)
                        listener.onMediaClick(media);
                    break;
            }
        }
    }
}
