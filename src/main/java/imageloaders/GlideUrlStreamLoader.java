package imageloaders;

import a1.h_2;

import b1.j_2;

import h1.g_2;
import h1.m_2;
import h1.n_2;
import h1.o_2;
import h1.r_2;

import java.io.InputStream;

/**
 GlideUrlStreamLoader为给定的GlideUrl模型创建读取输入流的加载数据，可选地通过缓存复用相同的GlideUrl对象。
 */
public class GlideUrlStreamLoader implements n_2<g_2, InputStream> {
    /**
     * 请求超时时间选项，传给数据获取器。
     */
    public static final a1.g_2<Integer> TIMEOUT = a1.g_2.a(
            "com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout", 2500);

    public final m_2<g_2, g_2> cache;

    public static class GlideUrlStreamFactory implements o_2<g_2, InputStream> {
        /**
         * One cache per factory, shared by every loader it builds.
         */
        public final m_2<g_2, g_2> cache = new m_2<>(500L);

        @Override
        public n_2<g_2, InputStream> a(r_2 multiFactory) {
            return new GlideUrlStreamLoader(cache);
        }

    }

    public GlideUrlStreamLoader(m_2<g_2, g_2> cache) {
        this.cache = cache;
    }

    @Override
    public n_2.a_2<InputStream> a(g_2 model, int width, int height,
                                                    h_2 options) {
        // 复用缓存中已有的相同URL对象，没有时把当前模型放入缓存
        g_2 url = model;
        // A null cache turns off reuse and the model is used as given.
        if (cache != null) {
            // Width and height are passed as 0, so the lookup depends only on the model. On a miss
            // the model is stored as its own value, and later equal models get this same instance
            // back.
            url = cache.a(model, 0, 0);
            if (url == null) {
                cache.a(model, 0, 0, model);
                url = model;
            }
        }
        int timeout = options.a(TIMEOUT);
        return new n_2.a_2<>(url, new j_2(url, timeout));
    }

    @Override
    public boolean a(g_2 model) {
        // Accepts every model.
        return true;
    }
}
