package imageloaders;

import a1.h_2;

import android.net.Uri;

import h1.g_2;
import h1.n_2;
import h1.o_2;
import h1.r_2;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 HttpUriLoader处理http和https Uri：把Uri转换为GlideUrl，再交给GlideUrl的加载器。
 */
public class HttpUriLoader implements n_2<Uri, InputStream> {
    /**
     * Exact, case-sensitive match on lowercase names.
     */
    public static final Set<String> SCHEMES = Collections.unmodifiableSet(
            new HashSet<>(Arrays.asList("http", "https")));

    public final n_2<g_2, InputStream> streamLoader;

    public static class HttpUriLoaderFactory implements o_2<Uri, InputStream> {

        @Override
        public n_2<Uri, InputStream> a(r_2 multiFactory) {
            // The delegate is whatever the multi-factory supplies for the GlideUrl to InputStream
            // pair.
            return new HttpUriLoader(multiFactory.a(g_2.class, InputStream.class));
        }

    }

    public HttpUriLoader(n_2<g_2, InputStream> streamLoader) {
        this.streamLoader = streamLoader;
    }

    @Override
    public a_2<InputStream> a(Uri model, int width, int height,
                                               h_2 options) {
        // The Uri is passed in string form. Width, height and options go through unchanged.
        return streamLoader.a(new g_2(model.toString()), width, height, options);
    }

    @Override
    public boolean a(Uri model) {
        // A Uri with no scheme gives null, which the set does not contain, so it is rejected.
        // "HTTP" in capitals is rejected too.
        return SCHEMES.contains(model.getScheme());
    }
}
