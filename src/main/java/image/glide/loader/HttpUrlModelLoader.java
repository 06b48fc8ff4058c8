/*
 * Glide model loader that fetches any GlideUrl over HTTP with HttpUrlFetcher, using a per-request
 * timeout read from the TIMEOUT option. Equal URLs are canonicalized through a ModelCache shared
 * by every loader that one HttpUrlLoaderFactory builds. Repeated requests therefore reuse one
 * GlideUrl instance as both the load key and the fetch target.
 */
package image.glide.loader;

import com.bumptech.glide.load.data.HttpUrlFetcher;

import java.io.InputStream;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Options;

public class HttpUrlModelLoader implements ModelLoader<GlideUrl, InputStream> {

    /**
     * An integer specifying the timeout for the request in milliseconds. The default is
     * 2500ms.
     */
    public static final Option<Integer> TIMEOUT = Option.memory(
            "com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout", 2500);

    private final ModelCache<GlideUrl, GlideUrl> modelCache;

    public HttpUrlModelLoader(ModelCache<GlideUrl, GlideUrl> modelCache) {
        this.modelCache = modelCache;
    }

    @Override
    public LoadData<InputStream> buildLoadData(GlideUrl model, int width, int height,
                                               Options options) {
        GlideUrl url = model;
        if (modelCache != null) {
            // Width and height are fixed at 0 so that a URL maps to one entry whatever size is
            // requested; on a miss, the model is stored as its own canonical value.
            url = modelCache.get(model, /*width=*/ 0, /*height=*/ 0);
            if (url == null) {
                modelCache.put(model, /*width=*/ 0, /*height=*/ 0, model);
                url = model;
            }
        }
        // Falls back to the 2500 ms default when the request sets no timeout.
        int timeout = options.get(TIMEOUT);
        return new LoadData<>(url, new HttpUrlFetcher(url, timeout));
    }

    @Override
    public boolean handles(GlideUrl model) {
        // Accepts every GlideUrl regardless of its scheme.
        return true;
    }

    /**
     * The default factory for {@link HttpUrlModelLoader}s.
     */
    public static class HttpUrlLoaderFactory
            implements ModelLoaderFactory<GlideUrl, InputStream> {
        /**
         * Holds up to 500 URLs, shared by all loaders that this factory builds.
         */
        private final ModelCache<GlideUrl, GlideUrl> cache = new ModelCache<>(500);


        public HttpUrlLoaderFactory() {
        }

        @Override
        public  ModelLoader<GlideUrl, InputStream> build(
                MultiModelLoaderFactory multiFactory) {
            return new HttpUrlModelLoader(cache);
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }
}
