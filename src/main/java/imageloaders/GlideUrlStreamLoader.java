/*
 * Turns a GlideUrl model into Glide load data whose fetcher streams that URL over HTTP. The nested
 * factory creates one ModelCache with a size of 500 and passes it to every loader it builds, so
 * loaders from one factory share it. buildLoadData first swaps the incoming model for an equal
 * GlideUrl already in that cache, then reads the timeout option and pairs the chosen URL with an
 * HttpUrlFetcher.
 */
package imageloaders;

import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.data.HttpUrlFetcher;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

/**
 GlideUrlStreamLoader为给定的GlideUrl模型创建读取输入流的加载数据，可选地通过缓存复用相同的GlideUrl对象。
 */
public class GlideUrlStreamLoader implements ModelLoader<GlideUrl, InputStream> {
    /**
     * 请求超时时间选项，传给数据获取器。
     */
    public static final Option<Integer> TIMEOUT = Option.memory(
            "com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout", 2500);

    /**
     * When null, buildLoadData skips the lookup and uses the model as given; the factory always
     * passes its own non-null cache.
     */
    public final ModelCache<GlideUrl, GlideUrl> cache;

    public static class GlideUrlStreamFactory implements ModelLoaderFactory<GlideUrl, InputStream> {
        /**
         * One cache per factory instance, shared by each loader that build returns.
         */
        public final ModelCache<GlideUrl, GlideUrl> cache = new ModelCache<>(500L);

        @Override
        public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new GlideUrlStreamLoader(cache);
        }

        @Override
        public void teardown() {
        }

    }

    public GlideUrlStreamLoader(ModelCache<GlideUrl, GlideUrl> cache) {
        this.cache = cache;
    }

    @Override
    public ModelLoader.LoadData<InputStream> buildLoadData(GlideUrl model, int width, int height,
                                                    Options options) {
        // 复用缓存中已有的相同URL对象，没有时把当前模型放入缓存
        GlideUrl url = model;
        // On a hit, an equal GlideUrl seen before resolves to the first stored instance. On a miss
        // the model is stored under fixed 0,0 dimensions, so the requested width and height never
        // split cache entries.
        if (cache != null) {
            url = cache.get(model, 0, 0);
            if (url == null) {
                cache.put(model, 0, 0, model);
                url = model;
            }
        }
        // TIMEOUT is a memory option with a default of 2500, so this yields that value when the
        // caller's options don't set it.
        int timeout = options.get(TIMEOUT);
        return new ModelLoader.LoadData<>(url, new HttpUrlFetcher(url, timeout));
    }

    @Override
    public boolean handles(GlideUrl model) {
        // Every GlideUrl model is accepted by this loader.
        return true;
    }
}
