/*
 * Glide model loader that serves MediaStore image URIs as thumbnail streams. Glide checks handles
 * first, and buildLoadData then returns a ThumbFetcher keyed by the URI only when the requested
 * size fits MediaStoreUtil's thumbnail bounds. For larger sizes it returns null, so the request
 * falls to other registered loaders. ContentUriLoaderFactory builds a fresh loader from its
 * context each time Glide asks.
 */
package image.glide.loader;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.load.data.mediastore.MediaStoreUtil;
import com.bumptech.glide.load.data.mediastore.ThumbFetcher;

import java.io.InputStream;

import cache.key.ObjectKey;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import com.bumptech.glide.load.Options;

public  class ContentUriLoader implements ModelLoader<Uri, InputStream> {
    private final Context context;

    public ContentUriLoader(Context context) {
        // Keeps the application context, so a loader built from an Activity context does not keep
        // that Activity reachable.
        this.context = context.getApplicationContext();
    }

    @Override
    public LoadData<InputStream> buildLoadData(Uri uri, int width, int height, Options options) {
        if (MediaStoreUtil.isThumbnailSize(width, height)) {
            return new LoadData<>(new ObjectKey(uri), ThumbFetcher.buildImageFetcher(context, uri));
        }
        return null;
    }

    @Override
    public boolean handles(Uri uri) {
        return MediaStoreUtil.isMediaStoreImageUri(uri);
    }

    public static class ContentUriLoaderFactory implements ModelLoaderFactory<Uri, InputStream> {
        private final Context context;

        public ContentUriLoaderFactory(Context context) {
            this.context = context;
        }

        @Override
        public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new ContentUriLoader(context);
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }
}
