/*
 * Adapts java.net.URL models to the GlideUrl stream path. handles accepts every URL, so each URL
 * model reaches buildLoadData. There, each URL is wrapped in a new GlideUrl and passed on. The
 * factory obtains the GlideUrl-to-InputStream delegate from the multi-factory registry.
 */
package imageloaders;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;
import java.net.URL;

/**
 UrlStreamLoader可获取给定URL模型的输入流：把URL转换为GlideUrl，再交给GlideUrl的加载器。
 */
public class UrlStreamLoader implements ModelLoader<URL, InputStream> {
    public final ModelLoader<GlideUrl, InputStream> streamLoader;

    public UrlStreamLoader(ModelLoader<GlideUrl, InputStream> streamLoader) {
        this.streamLoader = streamLoader;
    }

    @Override
    public LoadData<InputStream> buildLoadData(URL url, int width, int height,
                                               Options options) {
        // Size and options go to the delegate unchanged, so any caching or timeout handling is the
        // delegate's.
        return streamLoader.buildLoadData(new GlideUrl(url), width, height, options);
    }

    @Override
    public boolean handles(URL url) {
        // No URL is rejected here; filtering is left to the delegate.
        return true;
    }

    /**
     * 创建UrlStreamLoader的工厂类。
     */
    public static class UrlStreamLoaderFactory implements ModelLoaderFactory<URL, InputStream> {

        @Override
        public ModelLoader<URL, InputStream> build(MultiModelLoaderFactory multiFactory) {
            // The delegate is resolved from the registry each time build runs.
            return new UrlStreamLoader(multiFactory.build(GlideUrl.class, InputStream.class));
        }

        @Override
        public void teardown() {
        }

    }
}
