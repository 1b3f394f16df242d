/*
 * Plays one video file from a fixed device path on a SurfaceView, with seek bars, time labels,
 * skip buttons and controls that hide themselves. onCreate builds the views and a MediaPlayer,
 * then wires listeners and a 200 ms scheduled ticker. When the surface is created the player is
 * prepared, and onPrepared starts playback plus a background thread that moves both seek bars
 * every second. The ticker only posts messages to a Handler, whose handling refreshes the time
 * labels on the UI thread. The player, the play state and several views are static fields, shared
 * with the static hide task and reset in onDestroy.
 */
package app.player;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.color.ColorResolver;
import app.format.TimeFormatter;

import com.quaravia.newvideoplayer.Extra1.ResizeSurfaceView1;
import com.quaravia.newvideoplayer.R;

import java.util.IllegalFormatConversionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The activity is its own listener for the player, the surface holder and view clicks, and is also
 * the Runnable run by the progress thread.
 */
public class VideoPlayerActivity extends Activity implements
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback,
        View.OnClickListener, Runnable {



    public ImageView fullscreenButton;
    /**
     * Single-thread scheduler that drives ProgressTicker. It is created in initViews and shut down
     * in onDestroy.
     */
    public ScheduledExecutorService scheduler;
    public SeekBar progressSeek1;
    /**
     * Static so that the static HideControlsTask and updatePlayIcon can reach it without an
     * activity instance.
     */
    public static ImageView playButton;
    public static LinearLayout bottomControl;
    public static LinearLayout titleContainer;
    /**
     * Values used here: -1 before preparation and after destroy, 0 while preparing, and 2 once
     * onPrepared has started playback.
     */
    public static int playState = -1;
    /**
     * One player shared statically. onDestroy sets it to null, and both the progress loop and
     * updateProgressText check for that.
     */
    public static MediaPlayer mediaPlayer;
    public RelativeLayout parentView;
    public ImageButton prevButton, nextButton, forwardButton, backwardButton;
    public static RelativeLayout forwardLayout;
    public TextView currentTimeView1, totalTimeView1;
    public ImageView backButton;
    public SurfaceHolder surfaceHolder;
    /**
     * Created with the activity instance, so its messages are handled on the thread that built the
     * activity. It receives every ProgressTicker message.
     */
    public Handler updateHandler = new UiHandler();
    public SeekBar progressSeek;
    public TextView currentTimeView, totalTimeView;
    /**
     * Skip distances in milliseconds for the backward and forward buttons.
     */
    public int seekBackStep = 5000;
    public int seekForwardStep = 5000;
    public int currentPosition;
    public static   SeekBar brightnessSeek ,volumeSeek;
    public static ImageView brightnessIcon, volumeIcon;
    public static ResizeSurfaceView1 surfaceView;
    public static RelativeLayout.LayoutParams surfaceLayoutParams;
    /**
     * Posts the delayed HideControlsTask after the controls are shown.
     */
    public static Handler uiHandler = new Handler();
     /**
      * Built lazily on the first parentview tap and then reused, so removeCallbacks can cancel the
      * one already pending.
      */
     public static  Runnable hideControlsTask;

    /**
     * Static bridge that UiHandler calls to refresh the labels of the given activity.
     */
    public static void refreshTimeDisplay(VideoPlayerActivity activity) {
        activity.updateProgressText();
    }

    /**
     * Shows the pause image only while playState is 2, and the play image for any other state.
     */
    public static void updatePlayIcon() {
        if (playState == 2) {
            playButton.setImageResource(R.drawable.click_video_pause_selector);
        } else {
            playButton.setImageResource(R.drawable .click_video_play_selector);
        }
    }

    /**
     * Must run after setContentView, because every lookup reads the inflated layout. It also
     * creates the scheduler and the player that setupListeners and surfaceCreated depend on.
     */
    public void initViews() {

        surfaceView = (ResizeSurfaceView1) findViewById(R.id.SurfaceView);
        surfaceHolder = surfaceView.getHolder();
        // Registers this activity so surfaceCreated can attach the player and start preparation.
        surfaceHolder.addCallback(this);
        forwardLayout = (RelativeLayout) findViewById(R.id.forward);
        forwardLayout.setVisibility(View.GONE);

        surfaceLayoutParams = new RelativeLayout.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        // From here on the field refers to the surface view's own layout params, not the
        // MATCH_PARENT object built just above.
        surfaceLayoutParams = (RelativeLayout.LayoutParams) surfaceView
                .getLayoutParams();

        playButton = (ImageView) findViewById(R.id.start);
        fullscreenButton = (ImageView) findViewById(R.id.fullscreen);
        progressSeek = (SeekBar) findViewById(R.id.progress);
        progressSeek1 = (SeekBar) findViewById(R.id.progress1);
        currentTimeView = (TextView) findViewById(R.id.current);
        totalTimeView = (TextView) findViewById(R.id.total);
        currentTimeView1 = (TextView) findViewById(R.id.current1);
        totalTimeView1 = (TextView) findViewById(R.id.total1);
        bottomControl = (LinearLayout) findViewById(R.id.bottom_control);
        TextView videoTitle = (TextView) findViewById(R.id.title);
        backButton = (ImageView) findViewById(R.id.back);
        ImageView videoThumb = (ImageView) findViewById(R.id.thumb);
        parentView = (RelativeLayout) findViewById(R.id.parentview);
        titleContainer = (LinearLayout) findViewById(R.id.title_container);
        prevButton = (ImageButton) findViewById(R.id.btn_pre);
        nextButton = (ImageButton) findViewById(R.id.btnNext);
        forwardButton = (ImageButton) findViewById(R.id.btn_forward);

        backwardButton = (ImageButton) findViewById(R.id.btn_backword);
        brightnessIcon = (ImageView)findViewById(R.id.brightness);
        brightnessSeek =(SeekBar)findViewById(R.id.broght_seek);
        volumeIcon =(ImageView)findViewById(R.id.volume);
        volumeSeek =(SeekBar)findViewById(R.id.volume_seek);
        ImageView ratio =(ImageView)findViewById(R.id.ratio);




        scheduler = Executors.newScheduledThreadPool(1);

        mediaPlayer = new MediaPlayer();
        try {

            // If setting the source throws, the message is logged and the activity finishes. The
            // listener setup below still runs.
            mediaPlayer.setDataSource("/storage/emulated/0/Movies/abcdefd/MyVideo1454472652.mp4");
            Log.d("TAG", "init1233: "+Environment.getExternalStorageDirectory().getPath().toString()+"/screencast/2016-03-22-10-54-37.mp4");
        } catch (Exception e) {
            Log.v("CUSTOM_VIDEO_PLAYER", e.getMessage());
            finish();
        }

        // These are registered before surfaceCreated calls prepare, so onPrepared and onError
        // reach this activity.
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);

        getWindowManager().getDefaultDisplay();


    }


    public void initSettings() {

    }

//..................................set up time.....................

    public final void updateProgressText() {

        // Called on the UI thread about every 200 ms through UiHandler. It changes nothing while
        // paused or before playback starts, and it swallows format conversion errors.
        try {

            if (mediaPlayer != null && mediaPlayer.isPlaying()) {

                float l = mediaPlayer.getDuration();

                float a = mediaPlayer.getCurrentPosition();

                // Example: a position of 125000 ms gives seconds 125 % 60 = 5 and minutes 2, shown
                // as "02 : 05 ". Minutes are not wrapped at 60, so 3725000 ms shows 62 and 5.
                int seconds = (int) ((a / 1000) % 60);
                int minutes = (int) (a / 60000);


                currentTimeView.setText(String.format(String.format("%02d : %02d ", minutes, seconds)));
                // Both pairs of labels get the same text; the total comes from TimeFormatter
                // rather than the inline format above.
                totalTimeView.setText(TimeFormatter.formatTime(mediaPlayer.getDuration()));
                currentTimeView1.setText(String.format(String.format("%02d : %02d ", minutes, seconds)));
                totalTimeView1.setText(TimeFormatter.formatTime(mediaPlayer.getDuration()));


            }

        } catch (IllegalFormatConversionException exception) {

        }

    }


    public void setSeekListener()
    {
        // Only progressSeek seeks the player. progressSeek1 only mirrors the position.
        progressSeek.setOnSeekBarChangeListener(new SeekListener());
    }
    //...........................seek bar listener..........................................

    public class SeekListener implements SeekBar.OnSeekBarChangeListener {


        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            try {

                if (mediaPlayer != null) {


                    // Only user drags seek. The progress thread's setProgress calls also land here
                    // with fromUser false and are ignored, which keeps the bar from feeding seeks
                    // back into the player.
                    if (fromUser) {

                        Log.e("progressdvvvddsdsdsdsv", String.valueOf(progress));
                        final int duration = mediaPlayer.getDuration();
                        final int currentmusicseeker = mediaPlayer.getCurrentPosition();

                        Log.e("musictimeghsufeghh", String.valueOf(duration + "  " + currentmusicseeker));

                        // Progress is already in milliseconds, because onPrepared sets the bar's
                        // max to the duration.
                        mediaPlayer.seekTo(progress);


                        currentTimeView.setText(TimeFormatter.formatTime(progress));



                    }
                }
            } catch (Exception ex) {

                // Any exception, such as calling the player in a bad state, is logged, and the
                // drag is otherwise ignored.
                Log.e("seek bar", "" + ex);
            }

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {


        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

 //...........................on complete..........................................


    @Override
    public void onCompletion(MediaPlayer arg0) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The layout has to be inflated before initViews looks anything up.
        setContentView(R.layout.test);

        // setStatusBarColor exists only from API 21, so older devices keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window=getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ColorResolver.getColor(getApplicationContext(),R.color.colorPrimaryDark));
        }

        // The order matters: initViews creates the views, scheduler and player that setupListeners
        // and setSeekListener use.
        initSettings();
        initViews();
        setupListeners();
        setSeekListener();


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Stops the 200 ms ticker before the player is released.
        scheduler.shutdownNow();
        mediaPlayer.release();
        mediaPlayer = null; // ends the progress thread
        // Resets the static state so the next instance's surfaceCreated prepares again instead of
        // returning early on 2.
        playState = -1;
        super.onDestroy();
    }

    @Override
    public boolean onError(MediaPlayer arg0, int percent, int extra) {
        String err = "Unknown";
        // percent carries the player's error code. Only server-died and unknown are logged; any
        // other code returns at once. Every path returns false, so the player goes on to call
        // onCompletion.
        switch (percent) {
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                err = "Media Error, Server Died ";
                break;
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                err = "Media Error, Error Unknown ";
                break;
            default:
                return false;
        }
        Log.v("CUSTOM_VIDEO_PLAYER", err + extra);
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int whatInfo, int extra) {
        // Info events are not handled.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        int mVideoWidth = mp.getVideoWidth();
        int mVideoHeight = mp.getVideoHeight();
        // Set before start so that a later surfaceCreated skips preparation and updatePlayIcon
        // shows pause.
        playState = 2;
        // With max equal to the duration in milliseconds, seek bar progress equals the playback
        // position.
        progressSeek.setMax(mp.getDuration());
        progressSeek1.setMax(mp.getDuration());
        mp.start();
        // Starts run() on a new thread, which moves both seek bars every second until the end.
        new Thread(this).start();
        playButton.setVisibility(View.GONE);

    }

    @Override
    public void onSeekComplete(MediaPlayer arg0) {
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer arg0, int arg1, int arg2) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Each new surface has to be handed to the player, including one that returns after being
        // destroyed.
        mediaPlayer.setDisplay(holder);
        if (playState == 2) return; // the surface came back: the player already plays
        playState = 0;
        try {
            // Synchronous prepare, which blocks this thread until the file is ready. onPrepared
            // then starts playback, and any failure finishes the activity.
            mediaPlayer.prepare();
        } catch (Exception ex) {
            finish();
        }

    }

 //...........................on click listener..........................................


    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.back:
                Log.e("next", "next");
                onBackPressed();
                break;

            // Next and previous only log.
            case R.id.btnNext:
                Log.e("next", "next");
                break;

            case R.id.btn_pre:
                Log.e("next", "next");
                break;

            case R.id.btn_forward:
                if(mediaPlayer!=null)
                {
                    currentPosition=mediaPlayer.getCurrentPosition();

                    // Example: at 58000 ms of a 60000 ms video, 58000 + 5000 exceeds 60000, so the
                    // seek clamps to 60000.
                    if((seekForwardStep+currentPosition)<=mediaPlayer.getDuration())
                    {
                        mediaPlayer.seekTo(currentPosition+seekForwardStep);
                    }
                    else
                    {
                        mediaPlayer.seekTo(mediaPlayer.getDuration());
                    }
                }

                break;

            case R.id.start:
                break;

            case R.id.btn_backword:
                if(mediaPlayer!=null)
                {
                    currentPosition=mediaPlayer.getCurrentPosition();
                    // Example: at 3000 ms, 3000 - 5000 is below zero, so the seek clamps to 0.
                    if((currentPosition-seekBackStep)>=0)
                    {
                        mediaPlayer.seekTo(currentPosition-seekBackStep);
                    }
                    else
                    {
                        mediaPlayer.seekTo(0);
                    }
                }
                break;

            case R.id.fullscreen:
                // Requests the opposite orientation of the current flag, then flips the flag.
                if (isFullscreen) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }

                isFullscreen=!isFullscreen;
                break;

            case R.id.parentview:
                if (hideControlsTask == null) hideControlsTask = new HideControlsTask();
                int status = bottomControl.getVisibility();

                // Refreshes the icon from playState before the button can become visible.
                updatePlayIcon();
                if (status == View.VISIBLE) {
                    bottomControl.setVisibility(View.INVISIBLE);
                    titleContainer.setVisibility(View.INVISIBLE);
                    playButton.setVisibility(View.INVISIBLE);
                } else {
                    playButton.setVisibility(View.VISIBLE);
                    bottomControl.setVisibility(View.VISIBLE);
                    titleContainer.setVisibility(View.VISIBLE);
                    // Cancels any hide already queued, so the controls stay up for a full 2000 ms
                    // after each tap that shows them.
                    uiHandler.removeCallbacks(hideControlsTask);
                    uiHandler.postDelayed(hideControlsTask, 2000L);
                }
                break;
        }
    }


    /**
     * Static, so it works entirely through the static view fields set in initViews.
     */
    public static class HideControlsTask implements Runnable {

        @Override
        public void run() {
            bottomControl.setVisibility(View.INVISIBLE);
            titleContainer.setVisibility(View.INVISIBLE);
            playButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Runs on the scheduler thread and touches no views; it only posts a message to updateHandler.
     */
    public class ProgressTicker implements Runnable {


        @Override
        public void run() {
            updateHandler.sendMessage(updateHandler.obtainMessage());
        }
    }//..................................action handler..................................

    public class UiHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // Runs on updateHandler's thread, where view updates are allowed.
            refreshTimeDisplay(VideoPlayerActivity.this);

        }
    }//..................................listerner .................

    public void setupListeners() {

        AudioManager audioManager=(AudioManager)getSystemService(Context.AUDIO_SERVICE);
        // The volume bar's range matches the music stream's maximum, so each step is one volume
        // index.
        volumeSeek.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));



        progressSeek1.setProgress(0);
        progressSeek.setProgress(0);
        // The first tick comes after 200 ms, and each later one 200 ms after the previous tick
        // finishes.
        scheduler.scheduleWithFixedDelay(new ProgressTicker(), 200, 200, TimeUnit.MILLISECONDS);
       backButton.setOnClickListener(this);
       nextButton.setOnClickListener(this);
       prevButton.setOnClickListener(this);
       forwardButton.setOnClickListener(this);
       backwardButton.setOnClickListener(this);
       fullscreenButton.setOnClickListener(this);
       // Each click is routed to onClick, which switches on the view id.
       parentView.setOnClickListener(this);

    }

    /**
     * Starts false, so the first fullscreen tap requests landscape.
     */
    public boolean isFullscreen = false;

    @Override
    public void run() {
        if(mediaPlayer!=null)
        {
            int currentposition=mediaPlayer.getCurrentPosition();
            int total=mediaPlayer.getDuration();
            // Ends when the player is nulled in onDestroy or the position reaches the duration. An
            // exception such as interruption or a released player also stops it through the return
            // below.
            while (mediaPlayer != null && currentposition < total) {
                try {
                    Thread.sleep(1000);
                    currentposition = mediaPlayer.getCurrentPosition();
                    progressSeek.setProgress(currentposition);
                    progressSeek1.setProgress(currentposition);
                } catch (Exception e) {
                    return;
                }
            }
        }

    }



    /**
     * Nothing is detached here; surfaceCreated hands the new holder to the player when the surface
     * comes back.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

}
