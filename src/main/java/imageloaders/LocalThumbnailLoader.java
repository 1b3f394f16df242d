/*
 * Supplies thumbnail streams for media-store Uris that Preconditions does not classify as video.
 * handles selects such Uris, and buildLoadData pairs a key made from the Uri with an image
 * thumbnail fetcher. When Preconditions.isValidSize rejects the requested width and height,
 * buildLoadData returns null, so this loader gives no load data for that request.
 */
package imageloaders;

import util.Preconditions;

import com.bumptech.glide.load.Options;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.load.data.mediastore.ThumbFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

import java.io.InputStream;

/**
 LocalThumbnailLoader从媒体库中加载图片Uri（非视频）的缩略图。
 */
public class LocalThumbnailLoader implements ModelLoader<Uri, InputStream> {
    /**
     * Holds the application context derived from the one passed in, not the passed context itself.
     */
    public final Context appContext;

    public static class LocalThumbnailLoaderFactory implements ModelLoaderFactory<Uri, InputStream> {

        public final Context context;

        public LocalThumbnailLoaderFactory(Context context) {
            this.context = context;
        }

        @Override
        public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new LocalThumbnailLoader(context);
        }

        @Override
        public void teardown() {
        }

    }

    public LocalThumbnailLoader(Context context) {
        this.appContext = context.getApplicationContext();
    }

    @Override
    public LoadData<InputStream> buildLoadData(Uri uri, int width, int height,
                                               Options options) {
        // The Uri, wrapped in an ObjectKey, is the load's key, and the fetcher is built for image
        // thumbnails with the application context.
        return Preconditions.isValidSize(width, height)
                ? new LoadData<InputStream>(new ObjectKey(uri),
                ThumbFetcher.buildImageFetcher(appContext, uri))
                : null;
    }

    @Override
    public boolean handles(Uri uri) {
        return Preconditions.isMediaUri(uri) && !Preconditions.isVideoUri(uri);
    }
}
