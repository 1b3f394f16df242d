package imageloaders;

import a1.h_2;

import h1.g_2;
import h1.n_2;
import h1.o_2;
import h1.r_2;

import java.io.InputStream;
import java.net.URL;

/**
 UrlStreamLoader可获取给定URL模型的输入流：把URL转换为GlideUrl，再交给GlideUrl的加载器。
 */
public class UrlStreamLoader implements n_2<URL, InputStream> {
    public final n_2<g_2, InputStream> streamLoader;

    public UrlStreamLoader(n_2<g_2, InputStream> streamLoader) {
        this.streamLoader = streamLoader;
    }

    @Override
    public a_2<InputStream> a(URL url, int width, int height,
                                               h_2 options) {
        // The URL is wrapped and handed to the delegate. Width, height and options are unchanged.
        return streamLoader.a(new g_2(url), width, height, options);
    }

    @Override
    public boolean a(URL url) {
        // Accepts every URL. No scheme check happens here.
        return true;
    }

    /**
     * 创建UrlStreamLoader的工厂类。
     */
    public static class UrlStreamLoaderFactory implements o_2<URL, InputStream> {

        @Override
        public n_2<URL, InputStream> a(r_2 multiFactory) {
            // The delegate comes from the multi-factory for the GlideUrl to InputStream pair.
            return new UrlStreamLoader(multiFactory.a(g_2.class, InputStream.class));
        }

    }
}
