/*
 * Supplies thumbnail streams for media-store Uris that Preconditions classifies as both media and
 * video. The factory keeps the context it was given and hands it to each loader. Each loader keeps
 * only the application context and uses it to build a video thumbnail fetcher keyed on the Uri.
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

import com.bumptech.glide.load.resource.bitmap.VideoDecoder;

/**
 MediaStoreVideoLoader从媒体库中加载视频Uri的缩略图。
 注意
 1.MediaStoreVideoLoaderFactory是创建MediaStoreVideoLoader的工厂类。
 2.只有尺寸有效且没有指定视频帧（选项值为-1）时才返回加载数据，否则返回null。
 */
public class MediaStoreVideoLoader implements ModelLoader<Uri, InputStream> {
    /**
     * Application context taken from the context passed to the constructor. The fetchers built in
     * buildLoadData use this context.
     */
    public final Context appContext;

    public static class MediaStoreVideoLoaderFactory implements ModelLoaderFactory<Uri, InputStream> {

        public final Context context;

        public MediaStoreVideoLoaderFactory(Context context) {
            this.context = context;
        }

        @Override
        public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory factories) {
            return new MediaStoreVideoLoader(context);
        }

        @Override
        public void teardown() {
        }
    }

    public MediaStoreVideoLoader(Context context) {
        this.appContext = context.getApplicationContext();
    }

    @Override
    public LoadData<InputStream> buildLoadData(Uri uri, int width, int height,
                                               Options options) {
        // The constant sits on the left of equals, so a missing or null TARGET_FRAME value yields
        // false rather than an exception. Any other frame value, for example 1000000, also makes
        // this return null.
        if (Preconditions.isValidSize(width, height)
                && Long.valueOf(-1L).equals(options.get(VideoDecoder.TARGET_FRAME))) {
            return new LoadData<InputStream>(
                    new ObjectKey(uri),
                    ThumbFetcher.buildVideoFetcher(appContext, uri));
        } else {
            return null;
        }
    }

    @Override
    public boolean handles(Uri uri) {
        return Preconditions.isMediaUri(uri) && Preconditions.isVideoUri(uri);
    }

}
