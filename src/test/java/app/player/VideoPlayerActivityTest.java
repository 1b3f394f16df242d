/*
 * Robolectric tests drive VideoPlayerActivity with a real MP4 copied to a fixed storage path.
 * ShadowMediaPlayer is told that path's duration, so seeking, clamped skips, orientation, control
 * hiding and lifecycle can be checked without a device. Each test first calls showSurface, then
 * works through the activity's views and its static mediaPlayer. Because player, play state and
 * control views live in static fields, removeVideo resets them after every test. Time-based
 * behaviour is stepped by idling the main looper by exact amounts.
 */
package app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import start.MediaStoreProvider;
import start.Stand;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {
    /** The one file the simple player plays. */
    static final File VIDEO = new File("/storage/emulated/0/Movies/abcdefd/MyVideo1454472652.mp4");
    /**
     * Tests idle this looper so posted work and delayed hides run at chosen moments instead of in
     * real time.
     */
    final ShadowLooper looper = shadowOf(Looper.getMainLooper());
    ActivityController<VideoPlayerActivity> controller;
    VideoPlayerActivity activity;

    @Before
    public void putVideo() throws Exception {
        VIDEO.getParentFile().mkdirs();
        Files.copy(Stand.data("videos/Movies/clip_two.mp4").toPath(), VIDEO.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // ShadowMediaPlayer reports the duration registered for a data source, here the first
        // value mp4Info reads from the copied file, with no preparation delay; the first test
        // expects it to be 4000 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO.getPath()),
                new ShadowMediaPlayer.MediaInfo(MediaStoreProvider.mp4Info(VIDEO)[0], 0));
    }

    @After
    public void removeVideo() {
        // Every test must call showSurface, since activity is read here.
        activity.scheduler.shutdownNow();
        VideoPlayerActivity.mediaPlayer = null; // ends the progress thread
        // Static fields outlive the test, so player and play state go back to their start values
        // for the next one.
        VideoPlayerActivity.playState = -1;
        // Deletes upward while each delete succeeds; a folder still holding other files refuses
        // and ends the loop.
        for (File f = VIDEO; f != null && f.delete(); f = f.getParentFile()) {
            // the file, then each folder left empty
        }
    }

    void showSurface() {
        // setup runs create, start and resume; the surface callback is then invoked directly with
        // the activity's own holder.
        controller = Robolectric.buildActivity(VideoPlayerActivity.class).setup();
        activity = controller.get();
        activity.surfaceCreated(activity.surfaceHolder);
        looper.idle();
    }

    void tap(View view) {
        view.performClick();
        looper.idle();
    }

    @Test
    public void playsItsFileAndItsControlsWork() {
        showSurface();
        assertTrue(VideoPlayerActivity.mediaPlayer.isPlaying());
        assertEquals(DataSource.toDataSource(VIDEO.getPath()), shadowOf(VideoPlayerActivity.mediaPlayer).getDataSource());
        assertEquals(4000, activity.progressSeek.getMax());

        // Fires the seek bar listener as a user drag to 1500 ms; the idle lets a posted seek land.
        shadowOf(activity.progressSeek).getOnSeekBarChangeListener().onProgressChanged(activity.progressSeek, 1500, true);
        looper.idle();
        assertEquals(1500, VideoPlayerActivity.mediaPlayer.getCurrentPosition());
        tap(activity.forwardButton); // 5 s on would pass the end
        // 1500 + 5000 = 6500 exceeds the 4000 ms duration, so the position clamps to 4000.
        assertEquals(4000, VideoPlayerActivity.mediaPlayer.getCurrentPosition());
        VideoPlayerActivity.mediaPlayer.seekTo(3000);
        tap(activity.backwardButton); // 5 s back would pass the start
        // 3000 - 5000 = -2000, clamped to 0.
        assertEquals(0, VideoPlayerActivity.mediaPlayer.getCurrentPosition());

        tap(activity.fullscreenButton);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        tap(activity.fullscreenButton);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());

        tap(activity.parentView); // shown at the start: hidden
        assertEquals(View.INVISIBLE, VideoPlayerActivity.bottomControl.getVisibility());
        tap(activity.parentView);
        // Timeline: tap two shows at t=0, tap three hides at t=1000 and tap four shows again at
        // t=1000.
        looper.idleFor(Duration.ofMillis(1000));
        tap(activity.parentView);
        tap(activity.parentView); // shown again: the first hide no longer counts
        assertEquals(View.VISIBLE, VideoPlayerActivity.bottomControl.getVisibility());
        assertEquals(View.VISIBLE, VideoPlayerActivity.titleContainer.getVisibility());
        // At t=2999 the controls stay up, although tap two's hide would have come at t=2000. They
        // go at t=3000, 2000 ms after the last show.
        looper.idleFor(Duration.ofMillis(1999));
        assertEquals(View.VISIBLE, VideoPlayerActivity.bottomControl.getVisibility());
        looper.idleFor(Duration.ofMillis(1));
        assertEquals(View.INVISIBLE, VideoPlayerActivity.bottomControl.getVisibility());
        assertEquals(View.INVISIBLE, VideoPlayerActivity.titleContainer.getVisibility());

        tap(activity.backButton);
        assertTrue(activity.isFinishing());
        // Kept in a local so its state can be read after the activity is destroyed.
        MediaPlayer player = VideoPlayerActivity.mediaPlayer;
        controller.pause().stop().destroy();
        // END is the state ShadowMediaPlayer reports after release.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertTrue(activity.scheduler.isShutdown());
    }

    @Test
    public void goingHomeAndBackKeepsPlaying() {
        showSurface();
        // With EMULATE, a call the current state forbids is handled as on a device rather than
        // raising an exception.
        shadowOf(VideoPlayerActivity.mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // Going home pauses, stops and drops the surface; coming back restarts and supplies a new
        // surface.
        controller.pause().stop();
        activity.surfaceDestroyed(activity.surfaceHolder);
        controller.restart().start().resume();
        activity.surfaceCreated(activity.surfaceHolder);
        looper.idle();
        assertFalse(activity.isFinishing());
        assertTrue(VideoPlayerActivity.mediaPlayer.isPlaying());
    }

    @Test
    public void forwardAndBackwardMoveFiveSecondsInsideALongerVideo() {
        // Registering the same data source again replaces putVideo's entry with 12000 ms, so a
        // five-second skip fits both ways.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO.getPath()), new ShadowMediaPlayer.MediaInfo(12000, 0));
        showSurface();
        VideoPlayerActivity.mediaPlayer.seekTo(3000);
        looper.idle();
        tap(activity.forwardButton);
        // 3000 + 5000 = 8000 stays inside 12000, so nothing clamps; the backward tap returns to
        // 3000.
        assertEquals(8000, VideoPlayerActivity.mediaPlayer.getCurrentPosition());
        tap(activity.backwardButton);
        assertEquals(3000, VideoPlayerActivity.mediaPlayer.getCurrentPosition());
    }
}
