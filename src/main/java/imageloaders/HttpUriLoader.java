/*
 * Adapts http and https Uri models to the GlideUrl stream path. handles accepts a Uri only when
 * its scheme is one of those two. buildLoadData wraps the Uri's string form in a GlideUrl and
 * delegates to whichever GlideUrl-to-InputStream loader the multi-factory registry supplies.
 */
package imageloaders;

import com.bumptech.glide.load.Options;

import android.net.Uri;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 HttpUriLoader处理http和https Uri：把Uri转换为GlideUrl，再交给GlideUrl的加载器。
 */
public class HttpUriLoader implements ModelLoader<Uri, InputStream> {
    /**
     * Matching is exact and case-sensitive, so a scheme such as "HTTP" is not in the set; a null
     * scheme is not contained either, so handles returns false for it.
     */
    public static final Set<String> SCHEMES = Collections.unmodifiableSet(
            new HashSet<>(Arrays.asList("http", "https")));

    public final ModelLoader<GlideUrl, InputStream> streamLoader;

    public static class HttpUriLoaderFactory implements ModelLoaderFactory<Uri, InputStream> {

        @Override
        public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory) {
            // The delegate is looked up in the registry at build time, so it is whatever loader is
            // registered for GlideUrl to InputStream.
            return new HttpUriLoader(multiFactory.build(GlideUrl.class, InputStream.class));
        }

        @Override
        public void teardown() {
        }

    }

    public HttpUriLoader(ModelLoader<GlideUrl, InputStream> streamLoader) {
        this.streamLoader = streamLoader;
    }

    @Override
    public LoadData<InputStream> buildLoadData(Uri model, int width, int height,
                                               Options options) {
        // Width, height and options are passed through unchanged; only the model type is
        // converted.
        return streamLoader.buildLoadData(new GlideUrl(model.toString()), width, height, options);
    }

    @Override
    public boolean handles(Uri model) {
        return SCHEMES.contains(model.getScheme());
    }
}
