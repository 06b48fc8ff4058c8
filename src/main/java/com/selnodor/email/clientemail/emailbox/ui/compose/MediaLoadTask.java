/*
 * Streams external-storage images and videos from MediaStore to a MediaLoadListener, one MediaObj
 * at a time. doInBackground runs queryMedia off the UI thread. Each publishProgress reaches
 * onMediaItem on the UI thread, and onLoadComplete fires after both queries end. Images carry type
 * 0 and are all sent; videos carry type 1, get a mini thumbnail, and are sent only when within the
 * account's attachment cap. Items published while no listener is set are dropped.
 */
package com.selnodor.email.clientemail.emailbox.ui.compose;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.selnodor.email.clientemail.emailbox.data.entity.MediaObj;

public class MediaLoadTask extends AsyncTask<Void, MediaObj, Void> {
    private MediaLoadListener listener;
    private Context context;

    public MediaLoadTask(Context context) {
        this.context = context;
    }

    /**
     * With a null context nothing is queried, but onPostExecute still calls onLoadComplete.
     */
    protected Void doInBackground(Void... params) {
        if (context != null) {
            queryMedia(context.getContentResolver());
        }
        return null;
    }

    public void queryMedia(ContentResolver contentResolver) {
        String[] projection = new String[]{"_id", "_data", "_display_name", "_size", "date_added"};

        // Load images
        Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
        // Rows are walked last to first, which reverses the provider's default order; a null
        // cursor starts at -1, so the loop is skipped.
        for (int i = cursor == null ? -1 : cursor.getCount() - 1; i >= 0; i--) {
            cursor.moveToPosition(i);
            MediaObj imageObj = new MediaObj();
            imageObj.setTypeFile(0);
            imageObj.setPath(cursor.getString(cursor.getColumnIndex("_data")));
            imageObj.setName(cursor.getString(cursor.getColumnIndex("_display_name")));
            imageObj.setSize(cursor.getLong(cursor.getColumnIndex("_size")));
            imageObj.setDate(cursor.getLong(cursor.getColumnIndex("date_added")));
            
            // Images skip the size check that videos go through.
            publishProgress(imageObj);
        }
        if (cursor != null) cursor.close();

        // Load videos
        String[] videoProjection = new String[]{"_id", "_data", "_display_name", "_size", "date_added"};
        Cursor videoCursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoProjection, null, null, null);
        for (int i = videoCursor == null ? -1 : videoCursor.getCount() - 1; i >= 0; i--) {
            videoCursor.moveToPosition(i);
            MediaObj videoObj = new MediaObj();
            videoObj.setTypeFile(1);
            videoObj.setPath(videoCursor.getString(videoCursor.getColumnIndex("_data")));
            videoObj.setName(videoCursor.getString(videoCursor.getColumnIndex("_display_name")));
            videoObj.setSize(videoCursor.getLong(videoCursor.getColumnIndex("_size")));
            videoObj.setDate(videoCursor.getLong(videoCursor.getColumnIndex("date_added")));
            // The thumbnail is built for every video, including ones that the size check then
            // drops.
            videoObj.setThumbnail(ThumbnailUtils.createVideoThumbnail(videoObj.getPath(), MediaStore.Video.Thumbnails.MINI_KIND));
            
            // For example, a 30 MB video is sent on a type 2 account (34 MB cap) but not on a type
            // 1 account (25 MB cap).
            if (AttachmentLimits.isWithinAttachmentLimit(videoObj.getSize())) {
                publishProgress(videoObj);
            }
        }
        if (videoCursor != null) videoCursor.close();
    }

    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        if (listener != null) {
            listener.onLoadComplete();
        }
    }

    protected void onProgressUpdate(MediaObj... values) {
        super.onProgressUpdate(values);
        if (listener != null) {
            // Each publishProgress call passes one item, so only values[0] is read.
            listener.onMediaItem(values[0]);
        }
    }

    public void setListener(MediaLoadListener listener) {
        this.listener = listener;
    }

    protected void onPreExecute() {
        super.onPreExecute();
    }

    public interface MediaLoadListener {
        void onMediaItem(MediaObj value);

        void onLoadComplete();
    }
}
