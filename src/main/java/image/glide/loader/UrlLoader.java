/*
 * Glide model loader that turns a java.net.URL into a GlideUrl and delegates to whichever
 * GlideUrl-to-InputStream loader Glide's registry supplies, passing width, height and options
 * through unchanged. UrlLoaderFactory asks the MultiModelLoaderFactory for that delegate each time
 * it builds a loader. URL loading therefore follows whatever loader is registered for GlideUrl,
 * such as HttpUrlModelLoader.
 */
package image.glide.loader;

import java.io.InputStream;
import java.net.URL;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import com.bumptech.glide.load.Options;

public class UrlLoader implements ModelLoader<URL, InputStream> {
    private final ModelLoader<GlideUrl, InputStream> urlLoader;

    public UrlLoader(ModelLoader<GlideUrl, InputStream> urlLoader) {
        this.urlLoader = urlLoader;
    }

    @Override
    public LoadData<InputStream> buildLoadData(
            URL model, int width, int height, Options options) {
        return urlLoader.buildLoadData(new GlideUrl(model), width, height, options);
    }

    @Override
    public boolean handles(URL model) {
        // Claims every URL and leaves to the delegate whether it can actually be loaded.
        return true;
    }

    /**
     * Factory for loading {@link InputStream}s from {@link java.net.URL}s.
     */
    public static class UrlLoaderFactory implements ModelLoaderFactory<URL, InputStream> {

        public UrlLoaderFactory() {
        }

        @Override
        public  ModelLoader<URL, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new UrlLoader(multiFactory.build(GlideUrl.class, InputStream.class));
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }
}
