package start;

import android.media.MediaPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the device's video decoder: Robolectric's ShadowMediaPlayer reports no picture size;
 * this one reports the width and height that Stand read from each video's MP4 header.
 * Used with @Config(shadows = MediaPlayerShadow.class).
 */
@Implements(MediaPlayer.class)
public class MediaPlayerShadow extends ShadowMediaPlayer {
    public static final Map<DataSource, int[]> SIZES = new HashMap<>();

    @Implementation
    protected int getVideoWidth() {
        int[] size = SIZES.get(getDataSource());
        return size == null ? super.getVideoWidth() : size[0];
    }

    @Implementation
    protected int getVideoHeight() {
        int[] size = SIZES.get(getDataSource());
        return size == null ? super.getVideoHeight() : size[1];
    }
}
