package com.quaravia.newvideoplayer.Ui.Activityes1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quaravia.newvideoplayer.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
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

import a.PreferenceStore;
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
    final ArrayList<VideoInfo> videos = new ArrayList<>();
    Stand stand;

    /** The Movies folder as the video list passes it; its two videos last 60 s and 120 s. */
    @Before
    public void setUp() throws Exception {
        stand = Stand.setUp();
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
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.path), new ShadowMediaPlayer.MediaInfo(60_000 * videos.size(), 0));
            }
        }
    }

    @After
    public void tearDown() {
        stand.tearDown();
    }

    VideoPlayActivity1 open(int position) {
        app.startActivity(new Intent(app, VideoPlayActivity1.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("position", position).putExtra("group", "0").putExtra("type", "folder").putExtra("Data", videos));
        stand.phone.settle();
        return (VideoPlayActivity1) stand.phone.top();
    }

    static MediaPlayer player() {
        return VideoPlayActivity1.mediaPlayer;
    }

    void click(VideoPlayActivity1 a, int id) {
        a.findViewById(id).performClick();
        looper.idle();
    }

    int icon(View view) {
        return shadowOf(((android.widget.ImageView) view).getDrawable()).getCreatedFromResId();
    }

    void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        looper.idle();
    }

    void drag(View view, float x, float y, float toX, float toY) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_MOVE, toX, toY);
    }

    /** Waits (at most 5 s) for the player's once-a-second refresh of the times. */
    void tick(VideoPlayActivity1 a) {
        a.currentTime1.setText("");
        for (long end = System.nanoTime() + 5_000_000_000L; a.currentTime1.length() == 0 && System.nanoTime() < end; ) {
            looper.idle();
            LockSupport.parkNanos(20_000_000L);
        }
    }

    @Test
    public void playsTheVideoAtItsPositionAndFollowsIt() {
        VideoPlayActivity1 a = open(1);
        assertTrue(player().isPlaying());
        assertEquals("clip_two.mp4", a.titleView.getText().toString());
        assertEquals(120_000, VideoPlayActivity1.progressSeek.getMax());
        assertEquals(120_000, VideoPlayActivity1.progressSeek1.getMax());
        looper.idleFor(Duration.ofSeconds(3));
        tick(a);
        int shown = VideoPlayActivity1.progressSeek1.getProgress();
        assertTrue(shown >= 3000 && shown <= player().getCurrentPosition());
        assertEquals(shown, VideoPlayActivity1.progressSeek.getProgress());
        assertEquals(TimeFormatter.format(shown), a.currentTime.getText().toString());
        assertEquals("02:00", a.totalTime1.getText().toString());
    }

    @Test
    public void controlsPauseSeekAndSkip() {
        VideoPlayActivity1 a = open(0);
        click(a, R.id.start);
        assertFalse(player().isPlaying());
        assertEquals(R.drawable.ic_play, icon(VideoPlayActivity1.playButton));
        shadowOf(VideoPlayActivity1.progressSeek).getOnSeekBarChangeListener().onProgressChanged(VideoPlayActivity1.progressSeek, 30_000, true);
        looper.idle();
        assertEquals(30_000, player().getCurrentPosition());
        click(a, R.id.btn_for1);
        assertEquals(35_000, player().getCurrentPosition());
        click(a, R.id.btn_back1);
        click(a, R.id.btn_back1);
        assertEquals(25_000, player().getCurrentPosition());
        player().seekTo(3000);
        looper.idle();
        click(a, R.id.btn_back1);
        assertEquals(0, player().getCurrentPosition());
        click(a, R.id.start);
        assertTrue(player().isPlaying());
        assertEquals(R.drawable.pause, icon(VideoPlayActivity1.playButton));
    }

    @Test
    public void nextPreviousCompletionAndBack() {
        VideoPlayActivity1 a = open(0);
        click(a, R.id.next_layout);
        assertEquals("clip_two.mp4", a.titleView.getText().toString());
        assertEquals(120_000, player().getDuration());
        click(a, R.id.previous_layout);
        assertEquals("clip_one.mp4", a.titleView.getText().toString());
        click(a, R.id.previous_layout);
        assertTrue(a.isFinishing());
        stand.phone.settle();
        PreferenceStore.preferences(app).edit().clear().commit();

        a = open(1);
        click(a, R.id.next_layout);
        assertTrue(a.isFinishing());
        stand.phone.settle();
        PreferenceStore.preferences(app).edit().clear().commit();

        a = open(0);
        looper.idleFor(Duration.ofSeconds(61));
        assertEquals("clip_two.mp4", a.titleView.getText().toString());
        assertTrue(player().isPlaying());
        looper.idleFor(Duration.ofSeconds(121));
        assertTrue(a.isFinishing());
        stand.phone.settle();
        PreferenceStore.preferences(app).edit().clear().commit();

        a = open(0);
        looper.idleFor(Duration.ofSeconds(5));
        stand.phone.step("back");
        assertTrue(a.isFinishing());
        assertTrue(PreferenceStore.getInt(app, "duration0") >= 5000);
        assertEquals(PreferenceStore.getInt(app, "duration0") / 1000, PreferenceStore.getInt(app, "second0"));
    }

    @Test
    public void screenLockTapFullscreenScaleAndVideoOff() {
        VideoPlayActivity1 a = open(0);
        click(a, R.id.lock_view);
        assertEquals(View.INVISIBLE, VideoPlayActivity1.bottomControl.getVisibility());
        assertEquals(View.VISIBLE, VideoPlayActivity1.unlockView.getVisibility());
        click(a, R.id.ivunlock_view);
        assertEquals(View.VISIBLE, VideoPlayActivity1.bottomControl.getVisibility());
        assertEquals(View.GONE, VideoPlayActivity1.unlockView.getVisibility());

        touch(a.mainLayout, MotionEvent.ACTION_DOWN, 160, 200);
        touch(a.mainLayout, MotionEvent.ACTION_UP, 160, 200);
        looper.idleFor(Duration.ofMillis(500));
        assertEquals(View.GONE, VideoPlayActivity1.bottomControl.getVisibility());
        touch(a.mainLayout, MotionEvent.ACTION_DOWN, 160, 200);
        touch(a.mainLayout, MotionEvent.ACTION_UP, 160, 200);
        looper.idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, VideoPlayActivity1.bottomControl.getVisibility());
        looper.idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, VideoPlayActivity1.bottomControl.getVisibility());

        // the media player shadow knows no picture size: give it one
        ReflectionHelpers.setField(shadowOf(player()), "videoWidth", 640);
        ReflectionHelpers.setField(shadowOf(player()), "videoHeight", 360);
        int width = a.getResources().getDisplayMetrics().widthPixels;
        click(a, R.id.fullscreeen_layout);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, a.getRequestedOrientation());
        assertSize(width, width * 360 / 640);
        int[][] sizes = {{640, 360}, {width, width * 360 / 640}, {3200, 1800}, {width, width / 4 * 3}};
        for (int[] size : sizes) {
            click(a, R.id.scale_layout);
            assertSize(size[0], size[1]);
        }
        click(a, R.id.disVideo);
        assertEquals(View.VISIBLE, a.findViewById(R.id.frmBack).getVisibility());
        click(a, R.id.disVideo);
        assertEquals(View.GONE, a.findViewById(R.id.frmBack).getVisibility());
    }

    static void assertSize(int width, int height) {
        assertEquals(width, VideoPlayActivity1.surfaceView.getLayoutParams().width);
        assertEquals(height, VideoPlayActivity1.surfaceView.getLayoutParams().height);
    }

    @Test
    public void gesturesSetBrightnessVolumeSeekAndZoom() {
        VideoPlayActivity1 a = open(0);
        click(a, R.id.start);
        View screen = a.mainLayout;
        touch(screen, MotionEvent.ACTION_UP, 100, 200); // a lifted finger arms the gestures
        drag(screen, 100, 300, 101, 200);
        assertEquals(View.VISIBLE, VideoPlayActivity1.brightnessSeek.getVisibility());
        assertEquals(10, Settings.System.getInt(a.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
        assertEquals(10 / 255f, a.getWindow().getAttributes().screenBrightness, 0.001f);
        touch(screen, MotionEvent.ACTION_UP, 101, 200);

        AudioManager audio = app.getSystemService(AudioManager.class);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        drag(screen, 260, 100, 261, 200);
        assertEquals(View.VISIBLE, VideoPlayActivity1.volumeSeek.getVisibility());
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        touch(screen, MotionEvent.ACTION_UP, 261, 200);

        player().seekTo(10_000);
        drag(screen, 100, 200, 200, 201);
        assertEquals(15_000, player().getCurrentPosition());
        assertEquals("00:15", VideoPlayActivity1.forwardText.getText().toString());
        assertEquals(View.VISIBLE, VideoPlayActivity1.forwardContainer.getVisibility());
        touch(screen, MotionEvent.ACTION_UP, 200, 201);

        int width = VideoPlayActivity1.surfaceView.getWidth();
        pinch(screen);
        assertTrue(VideoPlayActivity1.surfaceView.getLayoutParams().width > width);
        assertEquals(View.VISIBLE, a.zoomPercentage.getVisibility());
        assertTrue(a.zoomPercentage.getText().toString().endsWith("%"));
        touch(screen, MotionEvent.ACTION_UP, 100, 100);

        app.getSystemService(AppOpsManager.class).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        drag(screen, 100, 300, 101, 200);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Important!", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
    }

    /** Two fingers at x 100, the second moving away from the first. */
    void pinch(View view) {
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[0].x = at[1].x = 100;
        at[0].y = 100;
        touch(view, MotionEvent.ACTION_DOWN, 100, 100);
        for (int y : new int[]{200, 300, 350}) {
            at[1].y = y;
            int action = y == 200 ? MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT : MotionEvent.ACTION_MOVE;
            long now = SystemClock.uptimeMillis();
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 2, props, at, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        looper.idle();
    }

    @Test
    public void equalizerPresetsMoveTheSlidersAndSlidersSetTheBands() {
        VideoPlayActivity1 a = open(0);
        for (int preset = 0; preset < 10; preset++) {
            a.presetSpinner.setSelection(preset);
            looper.idle();
            for (short band = 0; band < 5; band++) {
                assertEquals(EqualizerShadow.LEVELS[preset][band], a.equalizer.getBandLevel(band));
                assertEquals(EqualizerShadow.LEVELS[preset][band] + 1500, a.bandSliders[band].getProgress());
            }
        }
        View slider = a.findViewById(R.id.equilizer_Band3);
        touch(slider, MotionEvent.ACTION_DOWN, 5, slider.getHeight() / 2f);
        touch(slider, MotionEvent.ACTION_UP, 5, slider.getHeight() / 5f);
        assertEquals(2400, ((SeekBar) slider).getProgress());
        assertEquals(900, a.equalizer.getBandLevel((short) 2));
    }

    @Test
    public void infoDialogShowsTheVideo() {
        VideoPlayActivity1 a = open(1);
        click(a, R.id.ivMore);
        Dialog dialog = ShadowDialog.getLatestDialog();
        VideoInfo video = videos.get(1);
        assertEquals("Jan 01", text(dialog, R.id.txt_date));
        assertEquals(a.formatSize(Long.parseLong(video.size)), text(dialog, R.id.txt_size));
        assertEquals(video.name, text(dialog, R.id.txt_title));
        assertEquals(video.path, text(dialog, R.id.txt_location));
        dialog.findViewById(R.id.txt_ok).performClick();
        assertFalse(dialog.isShowing());
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void resumeOffersTheSavedPositionOrStartOver() {
        open(0);
        looper.idleFor(Duration.ofSeconds(5));
        stand.phone.step("back");
        int saved = PreferenceStore.getInt(app, "duration0");
        assertTrue(saved >= 5000);
        assertEquals("clip_one.mp4", PreferenceStore.getString(app, "last_played_video"));
        assertEquals("Movies", PreferenceStore.getString(app, "last_bucket"));

        open(0);
        assertFalse(player().isPlaying());
        answer(AlertDialog.BUTTON_NEGATIVE, "Resume");
        assertTrue(player().isPlaying());
        assertEquals(saved, player().getCurrentPosition(), 100);
        stand.phone.step("back");

        open(0);
        answer(AlertDialog.BUTTON_POSITIVE, "Start over");
        assertTrue(player().isPlaying());
        assertEquals(0, player().getCurrentPosition(), 100);
        stand.phone.step("back");

        VideoPlayActivity1 a = open(1);
        looper.idleFor(Duration.ofSeconds(121));
        assertTrue(a.isFinishing());
        stand.phone.settle();
        open(1);
        assertTrue(player().isPlaying());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    void answer(int which, String label) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(label, dialog.getButton(which).getText().toString());
        dialog.getButton(which).performClick();
        ShadowAlertDialog.reset();
        looper.idle();
    }

    @Test
    public void rulesFormatSizeStringForTimeAndResumeChoice() {
        VideoPlayActivity1 a = open(0);
        assertEquals("0.0 B", a.formatSize(0));
        assertEquals("1024.0 B", a.formatSize(1024));
        assertEquals("1.5 KB", a.formatSize(1536));
        assertEquals("1024.0 KB", a.formatSize(1L << 20));
        assertEquals("2.0 GB", a.formatSize(2L << 30));
        assertEquals("3.0 TB", a.formatSize(3L << 40));
        assertEquals("00:00", VideoPlayActivity1.stringForTime(999));
        assertEquals("59:59", VideoPlayActivity1.stringForTime(3_599_999));
        assertEquals("1:00:00", VideoPlayActivity1.stringForTime(3_600_000));
        assertEquals("25:01:01", VideoPlayActivity1.stringForTime(90_061_000));
        stand.phone.step("back");

        // saved h:m:s equal to the saved total: from the start; else the resume question
        for (int second : new int[]{59, 58}) {
            PreferenceStore.preferences(app).edit().clear().putInt("minute0", 1).putInt("second0", second)
                    .putInt("total_minute0", 1).putInt("total_second0", 59).commit();
            ShadowAlertDialog.reset();
            open(0);
            assertEquals(second == 59, player().isPlaying());
            assertEquals(second != 59, ShadowAlertDialog.getLatestAlertDialog() != null);
            stand.phone.top().finish();
            stand.phone.settle();
        }
    }
}
