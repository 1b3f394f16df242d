/*
 * Checks the app's Glide loaders for web and media-store images. A registry built from the three
 * stream factories picks the loader for each model. The tests check which models each loader
 * accepts, what source key and fetcher it builds, and that an HTTP fetcher really reads bytes from
 * a server running inside the test. Robolectric supplies the Context and the content URIs used by
 * the media-store checks.
 */
package imageloaders;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.HttpUrlFetcher;
import com.bumptech.glide.load.data.mediastore.ThumbFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderRegistry;
import com.bumptech.glide.load.resource.bitmap.VideoDecoder;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.util.pool.FactoryPools;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class ImageLoadersTest {

    // The loader Glide's registry builds for the model through the factories, with GlideUrls on.
    @SuppressWarnings("unchecked")
    private static <M> ModelLoader<M, InputStream> loaderFor(M model) {
        ModelLoaderRegistry registry = new ModelLoaderRegistry(FactoryPools.threadSafeList());
        registry.append(GlideUrl.class, InputStream.class, new GlideUrlStreamLoader.GlideUrlStreamFactory());
        registry.append(Uri.class, InputStream.class, new HttpUriLoader.HttpUriLoaderFactory());
        registry.append(URL.class, InputStream.class, new UrlStreamLoader.UrlStreamLoaderFactory());
        // getModelLoaders returns only the registered loaders whose handles accepts the model, so
        // get(0) is the one Glide itself would try first for it.
        return (ModelLoader<M, InputStream>) registry.getModelLoaders(model).get(0);
    }

    @Test
    public void httpUriFetcherReadsLocalServer() throws Exception {
        byte[] body = "served bytes".getBytes("UTF-8");
        // Port 0 lets the system pick a free port, which is read back from getAddress when the URI
        // is built; backlog 0 means the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/img", ex -> {
            // The exact body length is announced, so the client gets a fixed-length response and
            // the stream ends after these bytes.
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            // Closing the exchange completes the response; without it the client read would wait
            // for more data.
            ex.close();
        });
        server.start();
        try {
            Uri uri = Uri.parse("http://127.0.0.1:" + server.getAddress().getPort() + "/img");
            DataFetcher<InputStream> fetcher = loaderFor(uri).buildLoadData(uri, 100, 100, new Options()).fetcher;
            ByteArrayOutputStream read = new ByteArrayOutputStream();
            // HttpUrlFetcher calls the callback before loadData returns, so read already holds the
            // body when the assertion runs below.
            fetcher.loadData(Priority.NORMAL, new DataFetcher.DataCallback<InputStream>() {
                @Override
                public void onDataReady(InputStream data) {
                    try {
                        read.write(data.readAllBytes());
                    } catch (IOException e) {
                        // Failures are rethrown as AssertionError so the test fails instead of
                        // passing on to compare an empty buffer.
                        throw new AssertionError(e);
                    }
                }

                @Override
                public void onLoadFailed(Exception e) {
                    throw new AssertionError(e);
                }
            });
            // Cleanup closes the stream and connection; the bytes were already copied out in
            // onDataReady.
            fetcher.cleanup();
            assertArrayEquals(body, read.toByteArray());
        } finally {
            // In finally, so the port is released even when the fetch or the assertion fails; 0
            // means stop without waiting.
            server.stop(0);
        }
    }

    @Test
    public void httpAndHttpsUrisAndUrlsGoOnAsGlideUrl() throws Exception {
        // The loader is picked for an http Uri, and that same instance is then asked about other
        // schemes.
        ModelLoader<Uri, InputStream> uris = loaderFor(Uri.parse("http://127.0.0.1/a"));
        assertTrue(uris.handles(Uri.parse("http://127.0.0.1/a")));
        assertTrue(uris.handles(Uri.parse("https://127.0.0.1/a")));
        // The scheme match is case-sensitive, so an upper-case HTTP is refused; content and
        // schemeless URIs are left to other loaders.
        assertFalse(uris.handles(Uri.parse("HTTP://127.0.0.1/a")));
        assertFalse(uris.handles(Uri.parse("content://media/external/images/media/1")));
        assertFalse(uris.handles(Uri.parse("/sdcard/a.jpg")));
        // GlideUrl equality compares the URL string, so a key built from the same https text
        // counts as equal.
        assertEquals(new GlideUrl("https://127.0.0.1/a"),
                uris.buildLoadData(Uri.parse("https://127.0.0.1/a"), 1, 1, new Options()).sourceKey);

        URL url = new URL("http://127.0.0.1/b");
        ModelLoader<URL, InputStream> urls = loaderFor(url);
        assertTrue(urls.handles(url));
        assertEquals(new GlideUrl(url), urls.buildLoadData(url, 1, 1, new Options()).sourceKey);
    }

    @Test
    public void glideUrlLoaderReusesCachedUrlAndPassesTimeout() throws Exception {
        // build(null) works only because building these loaders never touches the multi-model
        // factory argument.
        GlideUrlStreamLoader.GlideUrlStreamFactory factory = new GlideUrlStreamLoader.GlideUrlStreamFactory();
        Options options = new Options().set(GlideUrlStreamLoader.TIMEOUT, 1234);
        GlideUrl first = new GlideUrl("http://127.0.0.1/a");
        // The result is dropped; this call only puts the first GlideUrl into the cache the factory
        // shares with its loaders.
        factory.build(null).buildLoadData(first, 1, 1, options);
        // An equal model through another loader of the same factory gets the first instance back.
        ModelLoader.LoadData<InputStream> data =
                factory.build(null).buildLoadData(new GlideUrl("http://127.0.0.1/a"), 2, 2, options);
        // An identity check, since an equal but new GlideUrl would also pass assertEquals.
        assertSame(first, data.sourceKey);
        assertTrue(data.fetcher instanceof HttpUrlFetcher);
        // The timeout is a private field of HttpUrlFetcher, so it is read by reflection and this
        // depends on that field name.
        Field timeout = HttpUrlFetcher.class.getDeclaredField("timeout");
        timeout.setAccessible(true);
        assertEquals(1234, timeout.get(data.fetcher));
    }

    @Test
    public void mediaStoreLoadersSplitImagesAndVideosAtThumbnailSizes() {
        Context context = RuntimeEnvironment.getApplication();
        // Both URIs end in id 7, so only the images or video collection path tells the two loaders
        // apart.
        Uri image = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 7);
        Uri video = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 7);
        Uri web = Uri.parse("http://127.0.0.1/a.jpg");
        ModelLoader<Uri, InputStream> images = new LocalThumbnailLoader.LocalThumbnailLoaderFactory(context).build(null);
        ModelLoader<Uri, InputStream> videos = new MediaStoreVideoLoader.MediaStoreVideoLoaderFactory(context).build(null);
        assertTrue(images.handles(image));
        assertFalse(images.handles(video));
        assertFalse(images.handles(web));
        assertTrue(videos.handles(video));
        assertFalse(videos.handles(image));
        assertFalse(videos.handles(web));

        Options options = new Options();
        // 512 by 384 is accepted, but a width of 513 is past the thumbnail size and gives null,
        // leaving the load to other loaders.
        assertTrue(images.buildLoadData(image, 512, 384, options).fetcher instanceof ThumbFetcher);
        assertNull(images.buildLoadData(image, 513, 384, options));
        assertNotNull(videos.buildLoadData(video, 96, 96, options));
        // An original-size request and any requested frame other than the default both refuse the
        // video thumbnail path.
        assertNull(videos.buildLoadData(video, Target.SIZE_ORIGINAL, 96, options));
        assertNull(videos.buildLoadData(video, 96, 96, new Options().set(VideoDecoder.TARGET_FRAME, 1000L)));
    }
}
