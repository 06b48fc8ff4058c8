/*
 * Glide model loader that serves MediaStore video URIs as thumbnail streams through ThumbFetcher's
 * video fetcher, keyed by the URI. buildLoadData answers only when the size fits MediaStoreUtil's
 * thumbnail bounds and the request asks for the default frame. Otherwise it returns null, and
 * Glide moves on to other loaders for that URI. ThumbnailUriLoaderFactory builds a new loader from
 * its context on each build call.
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
import com.bumptech.glide.load.resource.bitmap.VideoDecoder;

public class ThumbnailUriLoader implements ModelLoader<Uri, InputStream> {
    private final Context context;

    public ThumbnailUriLoader(Context context) {
        // Keeps the application context rather than whatever context was passed in.
        this.context = context.getApplicationContext();
    }

    // True only when the frame option is set to -1.
    private boolean isRequestingDefaultFrame(Options options) {
        Long frameOption = options.get(VideoDecoder.TARGET_FRAME);
        // The null check comes before the comparison because unboxing a null Long would throw; any
        // other frame value, such as 1000000, yields false.
        return frameOption != null && frameOption == VideoDecoder.DEFAULT_FRAME;
    }

    @Override
    public LoadData<InputStream> buildLoadData(Uri uri, int width, int height, Options options) {
        if (MediaStoreUtil.isThumbnailSize(width, height) && isRequestingDefaultFrame(options)) {
            return new LoadData<>(new ObjectKey(uri), ThumbFetcher.buildVideoFetcher(context, uri));
        }
        return null;
    }

    @Override
    public boolean handles(Uri uri) {
        return MediaStoreUtil.isMediaStoreVideoUri(uri);
    }

    public static class ThumbnailUriLoaderFactory implements ModelLoaderFactory<Uri, InputStream> {
        private final Context context;

        public ThumbnailUriLoaderFactory(Context context) {
            this.context = context;
        }

        @Override
        public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new ThumbnailUriLoader(context);
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }
}
