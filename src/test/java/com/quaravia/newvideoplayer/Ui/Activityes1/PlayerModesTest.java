/*
 * Starts VideoPlayActivity1 straight from an Intent in two modes: type URL with a VURL address
 * served by stand.server, and type lastplay, which picks an album from the static
 * PlayerState.playlist by its group index. Each test builds the activity through start(), calls
 * the surface callback itself and drains the main looper before checking the media player.
 */
package com.quaravia.newvideoplayer.Ui.Activityes1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.quaravia.newvideoplayer.R;
import com.quaravia.newvideoplayer.Services1.GetFileList1;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;

import app.player.PlayerState;
import models.AlbumItem;
import start.EqualizerShadow;
import start.Stand;

/** VideoPlayActivity1 started with an address (type URL) or with the last played album (type lastplay). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EqualizerShadow.class) // the device's equalizer engine
public class PlayerModesTest {
    Stand stand;
    VideoPlayActivity1 activity;

    @Before
    public void setUp() throws Exception {
        stand = Stand.setUp();
    }

    @After
    public void tearDown() {
        // The player's scheduler would otherwise keep running after the test; this needs start()
        // to have run, since activity is set only there.
        activity.scheduler.shutdownNow();
        stand.tearDown();
    }

    /**
     * Extras come as key, value pairs, so start("type", "URL") puts type=URL; an odd count throws
     * at extras[i + 1].
     */
    void start(String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity1.class);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        activity = Robolectric.buildActivity(VideoPlayActivity1.class, intent).setup().get();
    }

    @Test
    public void urlShowsLoadingUntilPrepared() {
        String url = stand.server.baseUrl() + "videos/Movies/clip_two.mp4";
        start("type", "URL", "VURL", url);
        assertEquals(View.VISIBLE, activity.loadingBar.getVisibility());
        // The loading bar shows until the surface exists; calling surfaceCreated with the
        // activity's own holder and draining the looper lets the URL play and hides the bar.
        activity.surfaceCreated(activity.surfaceHolder);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DataSource.toDataSource(url), shadowOf(VideoPlayActivity1.mediaPlayer).getDataSource());
        assertTrue(VideoPlayActivity1.mediaPlayer.isPlaying());
        assertEquals(View.GONE, activity.loadingBar.getVisibility());
    }

    @Test
    public void urlInfoShowsNoSize() {
        start("type", "URL", "VURL", stand.server.baseUrl() + "videos/Movies/clip_two.mp4");
        // The info dialog opened from ivMore leaves txt_size empty for a URL.
        activity.findViewById(R.id.ivMore).performClick();
        TextView size = ShadowDialog.getLatestDialog().findViewById(R.id.txt_size);
        assertEquals("", size.getText().toString());
    }

    @Test
    public void lastplayPlaysThatAlbum() {
        // The static playlist is replaced here; each album holds the videos loaded for one
        // bucket_id.
        PlayerState.playlist = new ArrayList<>();
        for (int i = 0; i < 2; i++) { // the albums of the first two videos: Camera, Movies
            AlbumItem album = new AlbumItem();
            album.videos = GetFileList1.loadVideos(RuntimeEnvironment.getApplication(), stand.media.videos().get(i).get("bucket_id").toString());
            PlayerState.playlist.add(album);
        }
        // group 1 selects the second album, Movies; its first video, clip_one, is played, and the
        // player keeps that same list object.
        start("type", "lastplay", "group", "1");
        activity.surfaceCreated(activity.surfaceHolder);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(PlayerState.playlist.get(1).videos, activity.videoList);
        assertEquals("clip_one.mp4", activity.titleView.getText().toString());
        assertEquals(DataSource.toDataSource(stand.media.videos().get(1).get("_data").toString()),
                shadowOf(VideoPlayActivity1.mediaPlayer).getDataSource());
        assertTrue(VideoPlayActivity1.mediaPlayer.isPlaying());
    }
}
