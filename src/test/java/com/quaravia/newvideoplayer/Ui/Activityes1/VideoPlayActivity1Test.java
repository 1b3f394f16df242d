/*
 * Tests the video player, VideoPlayActivity1, started the way the video list starts it: type
 * folder, group 0, a position and the Movies videos as Data. Most checks read the player's static
 * fields, imported at the top, such as mediaPlayer and the seek bars, so they describe the player
 * opened last. setUp gives ShadowMediaPlayer each clip's duration, and the tests move the main
 * looper's clock to push playback forward while they exercise the controls, touch gestures, the
 * equalizer, the info dialog, resuming a saved position and the refresh scheduler.
 */
package com.quaravia.newvideoplayer.Ui.Activityes1;

import static com.quaravia.newvideoplayer.Ui.Activityes1.VideoPlayActivity1.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.audiofx.Equalizer;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quaravia.newvideoplayer.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.locks.LockSupport;

import prefs.PreferenceStore;
import app.format.TimeFormatter;
import app.player.PlayerState;
import models.VideoInfo;
import start.EqualizerShadow;
import start.Phone;
import start.Stand;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Phone.TaskShadow.class, EqualizerShadow.class})
public class VideoPlayActivity1Test {
    final Application app = RuntimeEnvironment.getApplication();
    final ShadowLooper looper = shadowOf(Looper.getMainLooper());
    // Filled in setUp and passed as Data; open() hands over this very list, while
    // fileSelectedPlaysTheListedVideos passes a copy.
    final ArrayList<VideoInfo> videos = new ArrayList<>();
    // Holds every player a test opens, so tearDown can stop each scheduler and not only the last
    // one.
    final ArrayList<VideoPlayActivity1> opened = new ArrayList<>();
    Stand stand;

    /** The Movies folder as the video list passes it; its two videos last 60 s and 120 s. */
    @Before
    public void setUp() throws Exception {
        stand = Stand.setUp();
        // A static flag; it is cleared so that a true value left by another test does not carry
        // into this one.
        PlayerState.isReady = false;
        for (Map<String, Object> row : stand.media.videos()) {
            if (row.get("bucket_display_name").equals("Movies")) {
                VideoInfo video = new VideoInfo();
                video.name = (String) row.get("_display_name");
                video.path = (String) row.get("_data");
                video.bucket = "Movies";
                video.size = String.valueOf(row.get("_size"));
                video.date = "Jan 01";
                videos.add(video);
                // The duration grows with the list: the first Movies clip gets 60 000 ms and the
                // second 120 000 ms, with no preparation delay, registered under the same data
                // source the player will set.
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.path), new ShadowMediaPlayer.MediaInfo(60_000 * videos.size(), 0));
            }
        }
    }

    @After
    public void tearDown() {
        stand.tearDown();
        for (VideoPlayActivity1 a : opened) {
            a.scheduler.shutdownNow(); // a player still open keeps its once-a-second refresh
        }
    }

    // Starts the player from the application context, which needs FLAG_ACTIVITY_NEW_TASK, lets the
    // phone settle until it is on top, and records it.
    VideoPlayActivity1 open(int position) {
        app.startActivity(new Intent(app, VideoPlayActivity1.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("position", position).putExtra("group", "0").putExtra("type", "folder").putExtra("Data", videos));
        stand.phone.settle();
        opened.add((VideoPlayActivity1) stand.phone.top());
        return opened.get(opened.size() - 1);
    }

    /** Opens the player again, its saved positions forgotten. */
    VideoPlayActivity1 reopen(int position) {
        // The phone settles first, so anything the previous player stores on leaving is written
        // before the clear and not after it.
        stand.phone.settle();
        PreferenceStore.preferences(app).edit().clear().commit();
        return open(position);
    }

    static String text(TextView view) {
        return view.getText().toString();
    }

    // Clicks the view with this id and drains the main looper so that posted work from the click
    // has run.
    void click(VideoPlayActivity1 a, int id) {
        a.findViewById(id).performClick();
        looper.idle();
    }

    // Sends one single-pointer event at (x, y) whose down and event times are both now, then
    // drains the looper.
    void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        looper.idle();
    }

    void drag(View view, float x, float y, float toX, float toY) {
        touch(view, MotionEvent.ACTION_UP, x, y); // a lifted finger ends the last gesture
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_MOVE, toX, toY);
    }

    @Test
    public void playsTheVideoAtItsPositionAndFollowsIt() {
        // Position 1 is clip_two, so the maximum of both seek bars is its 120 000 ms duration.
        VideoPlayActivity1 a = open(1);
        assertTrue(mediaPlayer.isPlaying());
        assertEquals("clip_two.mp4", text(a.titleView));
        assertEquals(120_000, progressSeek.getMax());
        assertEquals(120_000, progressSeek1.getMax());
        looper.idleFor(Duration.ofSeconds(3));
        a.currentTime1.setText(""); // wait (at most 5 s) for the once-a-second refresh
        for (long end = System.nanoTime() + 5_000_000_000L; a.currentTime1.length() == 0 && System.nanoTime() < end; ) {
            looper.idle();
            LockSupport.parkNanos(20_000_000L);
        }
        // The value is read after the refresh, so it is at least the 3 s the clock was moved and
        // never ahead of the player; the other seek bar and the time text agree with it.
        int shown = progressSeek1.getProgress();
        assertTrue(shown >= 3000 && shown <= mediaPlayer.getCurrentPosition());
        assertEquals(shown, progressSeek.getProgress());
        assertEquals(TimeFormatter.format(shown), text(a.currentTime));
        assertEquals("02:00", text(a.totalTime1));
    }

    @Test
    public void controlsPauseSeekAndSkip() {
        VideoPlayActivity1 a = open(0);
        ImageView play = playButton;
        // Start toggles playback: this first click pauses and shows the play icon, and the last
        // click resumes and shows the pause icon.
        click(a, R.id.start);
        assertFalse(mediaPlayer.isPlaying());
        assertEquals(R.drawable.ic_play, shadowOf(play.getDrawable()).getCreatedFromResId());
        // A change made by the user moves playback to that progress, 30 000 ms.
        shadowOf(progressSeek).getOnSeekBarChangeListener().onProgressChanged(progressSeek, 30_000, true);
        looper.idle();
        assertEquals(30_000, mediaPlayer.getCurrentPosition());
        // Forward adds 5 s and back takes 5 s off: 30 000, then 35 000, then two backs to 25 000;
        // from 3 000 a single back stops at 0 instead of going negative.
        click(a, R.id.btn_for1);
        assertEquals(35_000, mediaPlayer.getCurrentPosition());
        click(a, R.id.btn_back1);
        click(a, R.id.btn_back1);
        assertEquals(25_000, mediaPlayer.getCurrentPosition());
        mediaPlayer.seekTo(3000);
        looper.idle();
        click(a, R.id.btn_back1);
        assertEquals(0, mediaPlayer.getCurrentPosition());
        click(a, R.id.start);
        assertTrue(mediaPlayer.isPlaying());
        assertEquals(R.drawable.pause, shadowOf(play.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void nextPreviousAndCompletionPlayTheNeighboursOrLeave() {
        VideoPlayActivity1 a = open(0);
        // Next and previous move through the Data list; previous on the first clip or next on the
        // last one finishes the player instead.
        click(a, R.id.next_layout);
        assertEquals("clip_two.mp4", text(a.titleView));
        assertEquals(120_000, mediaPlayer.getDuration());
        click(a, R.id.previous_layout);
        assertEquals("clip_one.mp4", text(a.titleView));
        click(a, R.id.previous_layout);
        assertTrue(a.isFinishing());
        a = reopen(1);
        click(a, R.id.next_layout);
        assertTrue(a.isFinishing());
        a = reopen(0);
        // 61 s passes the first clip's 60 s, so completion starts clip_two; 121 s more passes its
        // 120 s, and with no clip after it the player finishes.
        looper.idleFor(Duration.ofSeconds(61));
        assertEquals("clip_two.mp4", text(a.titleView));
        assertTrue(mediaPlayer.isPlaying());
        looper.idleFor(Duration.ofSeconds(121));
        assertTrue(a.isFinishing());
    }

    @Test
    public void screenLockTapFullscreenScaleAndVideoOff() {
        VideoPlayActivity1 a = open(0);
        View controls = bottomControl;
        // Locking makes the bottom controls invisible and shows the unlock view; unlocking
        // reverses both.
        click(a, R.id.lock_view);
        assertEquals(View.INVISIBLE, controls.getVisibility());
        assertEquals(View.VISIBLE, unlockView.getVisibility());
        click(a, R.id.ivunlock_view);
        assertEquals(View.VISIBLE, controls.getVisibility());
        assertEquals(View.GONE, unlockView.getVisibility());
        // Each tap on the main layout toggles the controls, checked 500 ms later: the first tap
        // hides them, the second shows them, and 3 s after that they hide by themselves.
        for (int visibility : new int[]{View.GONE, View.VISIBLE}) {
            touch(a.mainLayout, MotionEvent.ACTION_DOWN, 100, 200);
            touch(a.mainLayout, MotionEvent.ACTION_UP, 100, 200);
            looper.idleFor(Duration.ofMillis(500));
            assertEquals(visibility, controls.getVisibility());
        }
        looper.idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, controls.getVisibility());

        // the media player shadow knows no picture size: give it one
        ReflectionHelpers.setField(shadowOf(mediaPlayer), "videoWidth", 640);
        ReflectionHelpers.setField(shadowOf(mediaPlayer), "videoHeight", 360);
        int w = a.getResources().getDisplayMetrics().widthPixels;
        click(a, R.id.fullscreeen_layout);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, a.getRequestedOrientation());
        // Width and height pairs for each scale mode in click order: screen width at 16:9, the
        // picture's own 640x360, width at 16:9 again, five times the picture, then width at 4:3.
        // With w = 320 the first pair is 320x180 and the last 320 / 4 * 3 = 240, the division done
        // first.
        int[] sizes = {w, w * 9 / 16, 640, 360, w, w * 9 / 16, 3200, 1800, w, w / 4 * 3};
        for (int i = 0; i < sizes.length; i += 2) {
            if (i > 0) {
                click(a, R.id.scale_layout);
            }
            assertEquals(sizes[i], surfaceView.getLayoutParams().width);
            assertEquals(sizes[i + 1], surfaceView.getLayoutParams().height);
        }
        // Turning the video off shows frmBack; a second click hides it again.
        click(a, R.id.disVideo);
        assertEquals(View.VISIBLE, a.findViewById(R.id.frmBack).getVisibility());
        click(a, R.id.disVideo);
        assertEquals(View.GONE, a.findViewById(R.id.frmBack).getVisibility());
    }

    @Test
    public void gesturesSetBrightnessVolumeSeekAndZoom() {
        VideoPlayActivity1 a = open(0);
        // Paused, so the position checked after the seek gesture does not also move with playback.
        click(a, R.id.start);
        View screen = a.mainLayout;
        // A mostly vertical upward drag at x 100 shows the brightness bar and sets brightness 10
        // in system settings and in the window.
        drag(screen, 100, 300, 101, 200);
        assertEquals(View.VISIBLE, brightnessSeek.getVisibility());
        assertEquals(10, Settings.System.getInt(a.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
        assertEquals(10 / 255f, a.getWindow().getAttributes().screenBrightness, 0.001f);

        AudioManager audio = app.getSystemService(AudioManager.class);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        // A downward drag at x 260 shows the volume bar and takes music volume from 5 down to 0.
        drag(screen, 260, 100, 261, 200);
        assertEquals(View.VISIBLE, volumeSeek.getVisibility());
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        mediaPlayer.seekTo(10_000);
        // A mostly horizontal drag of 100 px moves playback forward 5 s, from 10 000 to 15 000 ms,
        // and shows the new time.
        drag(screen, 100, 200, 200, 201);
        assertEquals(15_000, mediaPlayer.getCurrentPosition());
        assertEquals(View.VISIBLE, forwardText.getVisibility());
        assertEquals("00:15", text(forwardText));

        // pinch: a second finger moving away from the first
        int width = surfaceView.getWidth();
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[0].x = at[1].x = 100;
        at[0].y = 100;
        // Finger 0 goes down at (100, 100); a second finger then comes down at y 200 and moves to
        // 300 and then 350, widening the gap from 100 to 250 px.
        drag(screen, 100, 100, 100, 100);
        for (int y : new int[]{200, 300, 350}) {
            at[1].y = y;
            // Only the first event carries pointer index 1 packed above
            // ACTION_POINTER_INDEX_SHIFT; the later ones are moves that carry both pointers.
            int action = y == 200 ? MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT : MotionEvent.ACTION_MOVE;
            screen.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 2, props, at, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        assertTrue(surfaceView.getLayoutParams().width > width);
        assertEquals(View.VISIBLE, a.zoomPercentage.getVisibility());
        assertTrue(text(a.zoomPercentage).matches("\\d+%"));

        // With the write-settings permission refused, the same brightness drag shows the
        // Important! dialog instead.
        app.getSystemService(AppOpsManager.class).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        drag(screen, 100, 300, 101, 200);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Important!", text(dialog.findViewById(androidx.appcompat.R.id.alertTitle)));
    }

    @Test
    public void equalizerPresetsMoveTheSlidersAndSlidersSetTheBands() {
        VideoPlayActivity1 a = open(0);
        // Each of the ten presets sets all five band levels from EqualizerShadow.LEVELS, and each
        // slider shows its band level plus 1500.
        for (int preset = 0; preset < 10; preset++) {
            a.presetSpinner.setSelection(preset);
            looper.idle();
            for (short band = 0; band < 5; band++) {
                assertEquals(EqualizerShadow.LEVELS[preset][band], a.equalizer.getBandLevel(band));
                assertEquals(EqualizerShadow.LEVELS[preset][band] + 1500, a.bandSliders[band].getProgress());
            }
        }
        SeekBar slider = a.findViewById(R.id.equilizer_Band3);
        // Dragging band 3's slider ends at progress 2400, so the band at index 2 gets 2400 - 1500
        // = 900.
        touch(slider, MotionEvent.ACTION_DOWN, 5, slider.getHeight() / 2f);
        touch(slider, MotionEvent.ACTION_UP, 5, slider.getHeight() / 5f);
        assertEquals(2400, slider.getProgress());
        assertEquals(900, a.equalizer.getBandLevel((short) 2));
    }

    @Test
    public void infoDialogShowsTheVideo() {
        VideoPlayActivity1 a = open(1);
        click(a, R.id.ivMore);
        Dialog dialog = ShadowDialog.getLatestDialog();
        VideoInfo video = videos.get(1);
        // The size is expected as the player's own formatSize of the stored byte count.
        String[] texts = {"Jan 01", a.formatSize(Long.parseLong(video.size)), video.name, video.path};
        int[] ids = {R.id.txt_date, R.id.txt_size, R.id.txt_title, R.id.txt_location};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(texts[i], text(dialog.findViewById(ids[i])));
        }
        dialog.findViewById(R.id.txt_ok).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void resumeOffersTheSavedPositionOrStartOver() {
        VideoPlayActivity1 a = open(0);
        looper.idleFor(Duration.ofSeconds(5));
        // Leaving after 5 s stores the position in ms as duration0 and in whole seconds as
        // second0, along with the clip and its folder as the last played.
        stand.phone.step("back");
        assertTrue(a.isFinishing());
        int saved = PreferenceStore.getInt(app, "duration0");
        assertTrue(saved >= 5000);
        assertEquals(saved / 1000, PreferenceStore.getInt(app, "second0"));
        assertEquals("clip_one.mp4", PreferenceStore.getString(app, "last_played_video"));
        assertEquals("Movies", PreferenceStore.getString(app, "last_bucket"));

        // A saved position makes the player wait, paused, on a dialog: Resume, the negative
        // button, seeks to that position, and Start over, the positive button, begins at 0, each
        // within 100 ms.
        open(0);
        assertFalse(mediaPlayer.isPlaying());
        answer(AlertDialog.BUTTON_NEGATIVE, "Resume");
        assertEquals(saved, mediaPlayer.getCurrentPosition(), 100);
        stand.phone.step("back");
        open(0);
        answer(AlertDialog.BUTTON_POSITIVE, "Start over");
        assertEquals(0, mediaPlayer.getCurrentPosition(), 100);
        stand.phone.step("back");

        a = open(1); // watched to the end: from the start next time
        looper.idleFor(Duration.ofSeconds(121));
        assertTrue(a.isFinishing());
        // Settled so that the finished player is destroyed before the next open.
        stand.phone.settle();
        open(1);
        assertTrue(mediaPlayer.isPlaying());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    // Checks the button's label, clicks it and resets ShadowAlertDialog, so the final null check
    // in the test sees only dialogs shown afterwards; the player must then be playing.
    void answer(int which, String label) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(label, text(dialog.getButton(which)));
        dialog.getButton(which).performClick();
        ShadowAlertDialog.reset();
        looper.idle();
        assertTrue(mediaPlayer.isPlaying());
    }

    @Test
    public void fileSelectedPlaysTheListedVideos() {
        app.startActivity(new Intent(app, VideoPlayActivity1.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("type", "file_selected").putExtra("list", "1:0").putExtra("Data", new ArrayList<>(videos)));
        stand.phone.settle();
        VideoPlayActivity1 a = (VideoPlayActivity1) stand.phone.top();
        opened.add(a);
        assertEquals("clip_two.mp4", text(a.titleView));
        click(a, R.id.next_layout);
        assertEquals("clip_one.mp4", text(a.titleView));
    }

    /** A device without an equalizer engine. */
    @Implements(Equalizer.class)
    public static class NoEqualizer extends EqualizerShadow {
        @Implementation
        protected void __constructor__(int priority, int audioSession) {
            // Every new Equalizer fails here; the player still plays and hides equalizerLayout.
            throw new UnsupportedOperationException("Effect library not loaded");
        }
    }

    @Test
    @Config(shadows = NoEqualizer.class)
    public void playsWithoutAnEqualizer() {
        VideoPlayActivity1 a = open(0);
        assertTrue(mediaPlayer.isPlaying());
        assertEquals("clip_one.mp4", text(a.titleView));
        assertEquals(View.GONE, equalizerLayout.getVisibility());
    }

    @Test
    public void slidersStartAtTheBandLevels() {
        // Only create() runs, so levels and sliders are checked before the activity starts: each
        // level is 0 and each slider sits at 1500.
        VideoPlayActivity1 a = Robolectric.buildActivity(VideoPlayActivity1.class, new Intent(app, VideoPlayActivity1.class)
                .putExtra("type", "folder").putExtra("group", "0").putExtra("Data", videos)).create().get();
        opened.add(a);
        for (short band = 0; band < 5; band++) {
            assertEquals(0, a.equalizer.getBandLevel(band));
            assertEquals(1500, a.bandSliders[band].getProgress());
        }
    }

    @Test
    public void bandsStayOverTracks() {
        VideoPlayActivity1 a = open(0);
        for (short band = 0; band < 5; band++) {
            assertEquals(a.equalizer.getBandLevel(band) + 1500, a.bandSliders[band].getProgress());
        }
        Equalizer equalizer = a.equalizer;
        // Setting band 3's slider to 2400 sets level 900; moving to the next clip keeps the same
        // Equalizer, that level and its enabled state.
        a.bandSliders[2].setProgress(2400);
        click(a, R.id.next_layout);
        assertEquals("clip_two.mp4", text(a.titleView));
        assertSame(equalizer, a.equalizer);
        assertEquals(900, a.equalizer.getBandLevel((short) 2));
        assertTrue(a.equalizer.getEnabled());
    }

    @Test
    public void leavingStopsTheRefresh() {
        // Leaving destroys the player and shuts its scheduler down, so tearDown has nothing left
        // to stop.
        VideoPlayActivity1 a = open(0);
        stand.phone.step("back");
        stand.phone.settle();
        assertTrue(a.isDestroyed());
        assertTrue(a.scheduler.isShutdown());
    }

    @Test
    public void rulesFormatSizeAndStringForTime() {
        VideoPlayActivity1 a = new VideoPlayActivity1();
        // Units change only above 1024: 1024 stays 1024.0 B, 1536 / 1024 gives 1.5 KB, and 2^20 is
        // 1024.0 KB; each result keeps one decimal.
        assertEquals("0.0 B", a.formatSize(0));
        assertEquals("1024.0 B", a.formatSize(1024));
        assertEquals("1.5 KB", a.formatSize(1536));
        assertEquals("1024.0 KB", a.formatSize(1L << 20));
        assertEquals("2.0 GB", a.formatSize(2L << 30));
        assertEquals("3.0 TB", a.formatSize(3L << 40));
        // Milliseconds below a second are dropped; hours appear only from one hour on, without a
        // leading zero, and do not wrap at 24, so 90 061 000 ms is 25 h 1 min 1 s.
        assertEquals("00:00", stringForTime(999));
        assertEquals("59:59", stringForTime(3_599_999));
        assertEquals("1:00:00", stringForTime(3_600_000));
        assertEquals("25:01:01", stringForTime(90_061_000));
    }
}
