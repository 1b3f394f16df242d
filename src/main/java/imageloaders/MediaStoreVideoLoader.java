package imageloaders;

import util.Preconditions;

import a1.h_2;

import android.content.Context;
import android.net.Uri;

import h1.n_2;
import h1.o_2;
import h1.r_2;

import java.io.InputStream;

import k1.w_2;

/**
 MediaStoreVideoLoader从媒体库中加载视频Uri的缩略图。
 注意
 1.MediaStoreVideoLoaderFactory是创建MediaStoreVideoLoader的工厂类。
 2.只有尺寸有效且没有指定视频帧（选项值为-1）时才返回加载数据，否则返回null。
 */
public class MediaStoreVideoLoader implements n_2<Uri, InputStream> {
    public final Context appContext;

    public static class MediaStoreVideoLoaderFactory implements o_2<Uri, InputStream> {

        public final Context context;

        public MediaStoreVideoLoaderFactory(Context context) {
            this.context = context;
        }

        @Override
        public n_2<Uri, InputStream> a(r_2 factories) {
            return new MediaStoreVideoLoader(context);
        }
    }

    public MediaStoreVideoLoader(Context context) {
        // Holds the application context so no Activity is kept alive.
        this.appContext = context.getApplicationContext();
    }

    @Override
    public a_2<InputStream> a(Uri uri, int width, int height,
                                               h_2 options) {
        if (Preconditions.isValidSize(width, height)
                && Long.valueOf(-1L).equals(options.a(w_2.d))) {
            return new a_2<InputStream>(
                    new w1.b_2(uri),
                    c1.b_2.a(appContext, uri,
                            new c1.b_2.b_3(appContext.getContentResolver())));
        } else {
            // Null tells the caller that this loader declines the request.
            return null;
        }
    }

    @Override
    public boolean a(Uri uri) {
        // Complement of LocalThumbnailLoader: media Uris that are video.
        return Preconditions.isMediaUri(uri) && Preconditions.isVideoUri(uri);
    }

}
