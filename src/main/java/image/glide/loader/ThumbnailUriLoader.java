package image.glide.loader;

import android.content.Context;
import android.net.Uri;

import java.io.InputStream;

import cache.key.ObjectKey;

import p3.ModelLoader;
import p3.ModelLoaderFactory;
import p3.MultiModelLoaderFactory;

import j3.Options;

/**
 * Works like ContentUriLoader, but also requires the frame option to be -1.
 */
public class ThumbnailUriLoader implements ModelLoader<Uri, InputStream> {
    private final Context context;

    public ThumbnailUriLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    // True only when the frame option is set to -1.
    private boolean isSizeUnset(Options options) {
        Long frameOption = options.get(s3.b0_2.d);
        // Checks for null before unboxing, so a missing option counts as unset instead of
        // throwing.
        return frameOption != null && frameOption == -1;
    }

    @Override
    public LoadData<InputStream> buildLoadData(Uri uri, int width, int height, Options options) {
        // Both checks must pass. Otherwise null lets other loaders handle the Uri.
        if (k3.b_2.d(width, height) && isSizeUnset(options)) {
            return new LoadData<>(new ObjectKey(uri), k3.c_2.g(context, uri));
        }
        return null;
    }

    @Override
    public boolean handles(Uri uri) {
        return k3.b_2.c(uri);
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

    }
}
