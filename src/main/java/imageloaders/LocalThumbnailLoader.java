package imageloaders;

import util.Preconditions;

import a1.h_2;

import android.content.Context;
import android.net.Uri;

import h1.n_2;
import h1.o_2;
import h1.r_2;

import java.io.InputStream;

/**
 LocalThumbnailLoader从媒体库中加载图片Uri（非视频）的缩略图。
 */
public class LocalThumbnailLoader implements n_2<Uri, InputStream> {
    public final Context appContext;

    public static class LocalThumbnailLoaderFactory implements o_2<Uri, InputStream> {

        public final Context context;

        public LocalThumbnailLoaderFactory(Context context) {
            this.context = context;
        }

        @Override
        public n_2<Uri, InputStream> a(r_2 multiFactory) {
            return new LocalThumbnailLoader(context);
        }

    }

    public LocalThumbnailLoader(Context context) {
        // Holds the application context, not the caller's, so the loader outlives any Activity it
        // came from.
        this.appContext = context.getApplicationContext();
    }

    @Override
    public a_2<InputStream> a(Uri uri, int width, int height,
                                               h_2 options) {
        // With an invalid size this returns null and the loader declines. Options are not read
        // here.
        return Preconditions.isValidSize(width, height)
                ? new a_2<InputStream>(new w1.b_2(uri),
                c1.b_2.a(appContext, uri,
                        new c1.b_2.a_2(appContext.getContentResolver())))
                : null;
    }

    @Override
    public boolean a(Uri uri) {
        // Takes media Uris that are not video. MediaStoreVideoLoader takes exactly the video ones,
        // so the two never overlap.
        return Preconditions.isMediaUri(uri) && !Preconditions.isVideoUri(uri);
    }
}
