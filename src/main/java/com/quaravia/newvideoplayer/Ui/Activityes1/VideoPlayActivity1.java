/*
 * Full-screen video player screen that plays a list of videos with MediaPlayer, drawing into a
 * resizable SurfaceView. onCreate calls loadIntentData, which builds videoList from the intent
 * extras or from the shared PlayerState playlist and then calls setupViews. setupViews binds the
 * views, creates the player and a five-band equalizer, and starts a one-second scheduler whose
 * messages drive updateProgress on the UI thread. Playback starts when the surface is created,
 * through playCurrent (which may offer a resume dialog) or through restartPlayback for a URL.
 * onCompletion and the previous/next listeners move the shared position index. Drags on the screen
 * change brightness (left half), volume or playback position, and pinches resize the surface; the
 * player and many views sit in static fields shared with static helpers.
 */
package com.quaravia.newvideoplayer.Ui.Activityes1;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.quaravia.newvideoplayer.R;
import com.quaravia.newvideoplayer.Extra1.ResizeSurfaceView1;
import com.quaravia.newvideoplayer.widgets1.VerticalSeekBar1;

import prefs.PreferenceStore;

import models.VideoInfo;


import app.format.TimeFormatter;


import app.color.ColorResolver;

import app.player.NetworkChecker;
import app.player.PlayerState;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.IllegalFormatConversionException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Registers itself as the MediaPlayer, SurfaceHolder and equalizer-slider listener, so those
 * events arrive in the overrides below. Its Runnable.run body is empty, so each new Thread(this)
 * started after a track change returns at once.
 */
public class VideoPlayActivity1 extends Activity implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback, Runnable, SeekBar.OnSeekBarChangeListener
{
    public LinearLayout previousLayout;
    public LinearLayout nextLayout;
    public FrameLayout mainLayout;
    /**
     * These views are static so the static helpers toggleControls, updatePlayButton and
     * setControlsLock can reach them. Each setupViews call assigns them again.
     */
    public static ImageView volumeIcon;
    public static ImageView brightnessIcon;
    public static SeekBar brightnessSeek;
    public static SeekBar volumeSeek;
    public ImageView disableVideoButton;
    public LinearLayout fullscreenContainer;
    public LinearLayout scaleLayout;
    public static LinearLayout equalizerLayout;
    public FrameLayout frameLayout;
    public ImageView rewindButton;
    public ImageView fastForwardButton;
    public ImageView previousButton;
    public ImageView nextButton;
    public ImageView fullscreenButton;
    public Spinner presetSpinner;
    public static VerticalSeekBar1 equalizerBand1;
    public static VerticalSeekBar1 equalizerBand2;
    public static VerticalSeekBar1 equalizerBand3;
    public static VerticalSeekBar1 equalizerBand4;
    public static VerticalSeekBar1 equalizerBand5;
    /**
     * Toggled by disableVideoButton. True means the frmBack overlay is hidden; false means it is
     * shown over the video.
     */
    public boolean frameVisible = true;


    /**
     * Colon-separated list indices from the intent, such as "2:0:5". Each part is parsed with
     * Integer.parseInt, so a part that is not a number throws.
     */
    public String listString;


    /**
     * Index into PlayerState.playlist, kept as a string and parsed where it is used.
     */
    public String groupPosition;
    /**
     * Both progress bars work in milliseconds: their max is set to the player's duration and their
     * progress to the current position.
     */
    public static SeekBar progressSeek;
    public static SeekBar progressSeek1;
    public TextView currentTime;
    public TextView totalTime;
    public TextView currentTime1;
    public TextView totalTime1;
    public static TextView forwardText;
    public static LinearLayout bottomControl;
    public ImageView ratioButton;
    public TextView titleView;
    public ImageView backButton;
    public ScheduledExecutorService scheduler;
    public ImageView moreButton;
    /**
     * Current play queue; position indexes into it. The file_selected, group_file_selected and
     * file cases in loadIntentData replace it with playlist.
     */
    public ArrayList<VideoInfo> videoList = new ArrayList<VideoInfo>();
    /**
     * Group index saved by onPause as LAST_GROUP_POSITON1. Only the folder and lastplay intents
     * set it; otherwise it stays "0".
     */
    public String group = "0";
    /**
     * Set in setupViews. The brightness helpers take the window from here.
     */
    public static Activity activity;
    public Equalizer equalizer;
    /**
     * Band level range of the equalizer, in millibels. Each slider runs from 0 to max-min, so
     * slider progress p maps to band level minBandLevel + p.
     */
    public short minBandLevel;
    public short maxBandLevel;
    public static RelativeLayout forwardContainer;
    /**
     * Shared lock flag. onCreate sets it to false, and while it is true a single tap does not
     * toggle the controls.
     */
    public static boolean locked;
    ListTypeHolder listType = new ListTypeHolder();
    ListHolder listHolder = new ListHolder();
    public boolean isTap = true;
    /**
     * When true, completion and the previous/next buttons finish the activity instead of changing
     * track, and setupViews disables the previous/next buttons.
     */
    public boolean exitOnComplete = false;
    public boolean fullscreenMode = false;
    /**
     * Last quadrant code from the orientation listener (1 to 4). It is -1 until the first reading,
     * so the first reading always counts as a change.
     */
    public int orientation = -1;
    /**
     * Carries hideControlsRunnable. Every control interaction removes and then reposts it, so the
     * controls hide controlsTimeout ms after the last interaction instead of after the first.
     */
    public static Handler handler = new Handler();
    /**
     * Receives the scheduler's background ticks and runs updateProgress on the thread that created
     * the activity, where views may be touched.
     */
    public Handler monitorHandler = new MonitorHandler();
    public int position = 0;
    private ArrayList<VideoInfo> mylist = new ArrayList<VideoInfo>();
    /**
     * Collects the selected items for the file_selected, group_file_selected and file intents
     * before it replaces videoList.
     */
    public ArrayList<VideoInfo> playlist = new ArrayList<VideoInfo>();
    public String listParts[];
    public String type = null;
    public OrientationEventListener orientationListener;
    public static ResizeSurfaceView1 surfaceView;
    /**
     * playCurrent replaces this with the surface view's own layout params object, so later
     * width/height writes change that view's params directly.
     */
    public static FrameLayout.LayoutParams videoLayoutParams;
    public ProgressBar loadingBar;
    public SurfaceHolder surfaceHolder;
    public static MediaPlayer mediaPlayer;

    /**
     * Measured once in setupViews. The drag code uses the width to split the screen into
     * brightness and volume halves, and the volume helpers divide by the height.
     */
    public float screenWidth;
    public float screenHeight;
    /**
     * Pointer position at the previous handled event. Each move measures its delta from here and
     * then stores the new position, so deltas are per event, not per gesture.
     */
    public float touchX;
    public float touchY;

    /**
     * Where the finger went down. ACTION_UP compares the lift point with it against touchSlop to
     * decide whether the gesture was a tap.
     */
    public int downX;
    public int downY;
    public int touchSlop;

    public static ImageView playButton ;
    public static ImageView lockView ;
    public static ImageView unlockView;
    public static RelativeLayout titleContainer;
    public static RelativeLayout transparentView;
    public static LinearLayout controlsContainer;
    public static RelativeLayout noVideoLayout;
    public static TranslateAnimation slideAnimation;
    public NetworkChecker networkChecker;
    /**
     * Delay in milliseconds before hideControlsRunnable hides the controls after the last
     * interaction.
     */
    public int controlsTimeout = 3000;

    public double scaleFactor;
    /**
     * The three mode flags act as a latch. ACTION_UP sets all of them to true; the first
     * qualifying move of a drag keeps its own flag and clears the other two, so the rest of that
     * drag keeps changing the same setting.
     */
    public boolean volumeMode;
    public boolean brightnessMode;
    public boolean seekMode;
    public boolean scrolling;
    /**
     * Step in the four-state display-size cycle of scaleLayout: 0 native size, 1 fit to screen, 2
     * five times, 3 a fixed 4:3 box. Case 3 wraps it back to 0.
     */
    public int zoomStep = 0;

    public ScaleGestureDetector scaleDetector;
    public GestureDetector gestureDetector;

    /**
     * The spinner position is passed straight to Equalizer.usePreset, so entry i selects the
     * equalizer's preset number i; only the labels come from this array.
     */
    public String[] presetNames = {"Normal", "Classic", "Dance", "Flat", "Folk", "Heavy Metal", "Hip Hop", "Jazz", "Pop", "Rock"};
    /**
     * The five equalizer sliders in band order, filled at the end of the equalizer setup.
     */
    public SeekBar[] bandSliders = new SeekBar[5];
    public int[] bandLevels;

    public int itemIndex;

    public String logTag = "video_view_activity";

    /**
     * Binds the views, creates the player and equalizer, wires the listeners and starts the
     * progress scheduler. It must run after setContentView and after videoList is built, because
     * the info dialog and the track buttons read videoList.get(position).
     */
    public void setupViews() {

        // Set Up Screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity = this;


        // Set Up Fields
        surfaceView = findViewById(R.id.SurfaceView);
        surfaceHolder = surfaceView.getHolder();
        // With the activity registered, surfaceCreated is where playback actually begins once the
        // surface exists.
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        forwardContainer = findViewById(R.id.forward);
        forwardText = findViewById(R.id.forward_text);
        forwardText.setVisibility(View.GONE);
        forwardContainer.setVisibility(View.GONE);
        playButton = (ImageView) findViewById(R.id.start);
        fullscreenButton = (ImageView) findViewById(R.id.fullscreen);
        progressSeek = findViewById(R.id.progress);
        progressSeek1 = findViewById(R.id.progress1);
        currentTime = (TextView) findViewById(R.id.current);
        totalTime = (TextView) findViewById(R.id.total);
        currentTime1 = (TextView) findViewById(R.id.current1);
        totalTime1 = (TextView) findViewById(R.id.total1);
        bottomControl = (LinearLayout) findViewById(R.id.bottom_control);
        titleView = (TextView) findViewById(R.id.title);
        backButton = (ImageView) findViewById(R.id.back);
        FrameLayout parentView = (FrameLayout) findViewById(R.id.parentview);
        titleContainer = findViewById(R.id.title_container);
        lockView = (ImageView) findViewById(R.id.lock_view);
        unlockView = (ImageView) findViewById(R.id.ivunlock_view);
        transparentView = findViewById(R.id.rel_transpernt_view);
        previousButton = (ImageView) findViewById(R.id.btn_pre);
        nextButton = (ImageView) findViewById(R.id.btnNext);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Both detectors are fed every touch event by the main layout's touch listener and by
        // onTouchEvent.
        scaleDetector = new ScaleGestureDetector(getApplicationContext(), new ScaleListener());
        gestureDetector = new GestureDetector(getApplicationContext(), new GestureListener());

        // Captured once, in the orientation current at setup. The drag and volume code keeps using
        // these values after a rotation.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        Log.e("TAG", "init: " + screenWidth + " >>> " + screenHeight);

        fullscreenContainer = findViewById(R.id.fullscreeen_layout);
        previousLayout = findViewById(R.id.previous_layout);
        LinearLayout playLayout = (LinearLayout) findViewById(com.quaravia.newvideoplayer.R.id.play_layout);
        nextLayout = findViewById(R.id.next_layout);
        scaleLayout = findViewById(R.id.scale_layout);
        equalizerLayout = findViewById(R.id.layout_equilizer);

        zoomPercentage = findViewById(R.id.zoom_percentage);

        zoomPercentage.setVisibility(View.GONE);

        // onCreate clears exitOnComplete before this runs. The branch swaps the previous/next
        // icons between the enabled and disabled drawables.
        if (exitOnComplete) {
            previousButton.setEnabled(false);
            nextButton.setEnabled(false);
            previousButton.setImageResource(R.drawable.pre_disable);
            nextButton.setImageResource(R.drawable.next_disable);
        } else {
            previousButton.setEnabled(true);
            nextButton.setEnabled(true);
            previousButton.setImageResource(R.drawable.pre);
            nextButton.setImageResource(R.drawable.next);
        }

        mainLayout = findViewById(R.id.main_layout);


        brightnessIcon = findViewById(R.id.brightness);
        brightnessSeek = findViewById(R.id.broght_seek);
        // Removing the thumb makes these bars show as plain progress lines; the same is done for
        // the brightness, secondary progress and volume bars.
        progressSeek.setThumb(null);
        progressSeek.setPadding(5, 5, 5, 5);

        brightnessSeek.setThumb(null);
        brightnessSeek.setPadding(5, 5, 5, 5);


        progressSeek1.setThumb(null);
        progressSeek1.setPadding(5, 5, 5, 5);


        volumeIcon = findViewById(R.id.volume);

        controlsContainer = findViewById(R.id.fullscreeen_layout);
        noVideoLayout = findViewById(R.id.llNoVideo);
        volumeSeek = findViewById(R.id.volume_seek);
        volumeSeek.setThumb(null);
        volumeSeek.setPadding(5, 5, 5, 5);
        equalizerBand1 = findViewById(R.id.equilizer_Band1);
        equalizerBand2 = findViewById(R.id.equilizer_Band2);
        equalizerBand3 = findViewById(R.id.equilizer_Band3);
        equalizerBand4 = findViewById(R.id.equilizer_Band4);
        equalizerBand5 = findViewById(R.id.equilizer_Band5);


        // Set Up MediaPlayer
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);

        bandLevels = new int[5];

        // Priority 0 and the player's audio session tie the equalizer to this player. If
        // construction throws, the equalizer panel is hidden and equalizer stays null.
        try {
            equalizer = new Equalizer(0, mediaPlayer.getAudioSessionId());
        } catch (Exception ex) {
            equalizerLayout.setVisibility(View.GONE);
        }
        // Example: a range of -1500..1500 mB gives every slider a max of 3000, and a band at 0 mB
        // starts at progress 1500.
        if (equalizer != null) {
            equalizer.setEnabled(true);
            equalizer.getNumberOfBands();
            minBandLevel = equalizer.getBandLevelRange()[0];
            maxBandLevel = equalizer.getBandLevelRange()[1];
            // Reads bands 0–4 to match the five sliders, so the sliders open at the equalizer's
            // current levels.
            for (int band = 0; band < 5; band++) {
                bandLevels[band] = equalizer.getBandLevel((short) band);
            }

            equalizerBand1.setOnSeekBarChangeListener(this);
            equalizerBand2.setOnSeekBarChangeListener(this);
            equalizerBand3.setOnSeekBarChangeListener(this);
            equalizerBand4.setOnSeekBarChangeListener(this);
            equalizerBand5.setOnSeekBarChangeListener(this);

            equalizerBand1.setMax(maxBandLevel - minBandLevel);
            equalizerBand1.setProgress(bandLevels[0] - minBandLevel);
            equalizerBand2.setMax(maxBandLevel - minBandLevel);
            equalizerBand2.setProgress(bandLevels[1] - minBandLevel);
            equalizerBand3.setMax(maxBandLevel - minBandLevel);
            equalizerBand3.setProgress(bandLevels[2] - minBandLevel);
            equalizerBand4.setMax(maxBandLevel - minBandLevel);
            equalizerBand4.setProgress(bandLevels[3] - minBandLevel);
            equalizerBand5.setMax(maxBandLevel - minBandLevel);
            equalizerBand5.setProgress(bandLevels[4] - minBandLevel);
        }

        bandSliders[0] = equalizerBand1;
        bandSliders[1] = equalizerBand2;
        bandSliders[2] = equalizerBand3;
        bandSliders[3] = equalizerBand4;
        bandSliders[4] = equalizerBand5;

        presetSpinner = (Spinner) findViewById(R.id.spinnergo);
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item, presetNames);
        adapter.setDropDownViewResource(R.layout.spinner_item_dropdown);
        presetSpinner.setAdapter(adapter);
        // usePreset changes all band levels, so the loop reads them back to move the sliders. Each
        // setProgress fires the activity's onProgressChanged, which writes minBandLevel + progress
        // back as the band level.
        presetSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, final View view, final int pos, long id) {
                switch (pos) {
                    case 0:
                        equalizer.usePreset((short) 0);
                        break;
                    case 1:
                        equalizer.usePreset((short) 1);
                        break;
                    case 2:
                        equalizer.usePreset((short) 2);
                        break;
                    case 3:
                        equalizer.usePreset((short) 3);
                        break;
                    case 4:
                        equalizer.usePreset((short) 4);
                        break;
                    case 5:
                        equalizer.usePreset((short) 5);
                        break;
                    case 6:
                        equalizer.usePreset((short) 6);
                        break;
                    case 7:
                        equalizer.usePreset((short) 7);
                        break;
                    case 8:
                        equalizer.usePreset((short) 8);
                        break;
                    case 9:
                        equalizer.usePreset((short) 9);
                        break;
                }
                for (int band = 0; band < 5; band++) {
                    bandLevels[band] = equalizer.getBandLevel((short) band);
                }
                // The fixed +1500 offset puts a level of -300 mB at progress 1200. It equals
                // -minBandLevel only when the band range starts at -1500.
                equalizerBand1.setProgress(bandLevels[0] + 1500);
                equalizerBand2.setProgress(bandLevels[1] + 1500);
                equalizerBand3.setProgress(bandLevels[2] + 1500);
                equalizerBand4.setProgress(bandLevels[3] + 1500);
                equalizerBand5.setProgress(bandLevels[4] + 1500);
                equalizerBand1.updateThumb();
                equalizerBand2.updateThumb();
                equalizerBand3.updateThumb();
                equalizerBand4.updateThumb();
                equalizerBand5.updateThumb();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        ratioButton = (ImageView) findViewById(R.id.ratio);
        // One background thread sends an empty message every 1000 ms after a 200 ms delay.
        // MonitorHandler turns each message into updateProgress on the UI thread. onDestroy stops
        // the thread with shutdownNow.
        scheduler = Executors.newScheduledThreadPool(1);
        scheduler.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                monitorHandler.sendMessage(monitorHandler.obtainMessage());
            }
        }, 200, 1000, TimeUnit.MILLISECONDS);

        // Status bar colouring needs the Lollipop window flag FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
        // set first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ColorResolver.getColor(getApplicationContext(), R.color.black_de));
        }


        // The controls start invisible, and setControlsLock(false) just below makes them visible
        // again with a slide-in from above the title.
        bottomControl.setVisibility(View.INVISIBLE);
        titleContainer.setVisibility(View.INVISIBLE);
        // Must be assigned before bindListeners and setControlsLock, which remove and post this
        // runnable.
        hideControlsRunnable = new HideControlsTask();
        setControlsLock(locked);
        bindListeners();

        moreButton = (ImageView) findViewById(R.id.ivMore);

        // Builds a fresh info dialog on each click from videoList.get(position). The "size" string
        // is parsed as a byte count. The resolution row shows the video name.
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(VideoPlayActivity1.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.info_dialog);
                TextView txt_date = dialog.findViewById(R.id.txt_date);
                txt_date.setText(videoList.get(position).date);

                TextView txt_size = dialog.findViewById(R.id.txt_size);
                // Example: a size of "1572864" becomes 1.5 MB through formatSize. A null size
                // shows an empty string, and a non-numeric one throws NumberFormatException.
                txt_size.setText(videoList.get(position).size == null ? "" : String.valueOf(formatSize(Long.parseLong(videoList.get(position).size))));


                TextView txt_resolution = dialog.findViewById(R.id.txt_resolution);
                txt_resolution.setText(videoList.get(position).name);

                TextView txt_location = dialog.findViewById(R.id.txt_location);
                txt_location.setText(videoList.get(position).path);

                TextView txt_title = dialog.findViewById(R.id.txt_title);
                txt_title.setText(videoList.get(position).name);

                TextView btntitle = dialog.findViewById(R.id.txt_ok);

                btntitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });


                dialog.show();
            }
        });

        rewindButton = findViewById(R.id.btn_back1);
        fastForwardButton = findViewById(R.id.btn_for1);
        disableVideoButton = findViewById(R.id.disVideo);
        frameLayout = findViewById(R.id.frmBack);


        // Steps back 5 s, clamped at 0: at 12000 ms it seeks to 7000; at 3200 ms it seeks to 0.
        rewindButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mediaPlayer.getCurrentPosition() <= 5000) {
                            mediaPlayer.seekTo(0);
                        } else {
                            mediaPlayer.seekTo(mediaPlayer.getCurrentPosition() - 5000);
                        }
                        currentTime.setText(TimeFormatter.format(VideoPlayActivity1.mediaPlayer.getCurrentPosition()));
                    }
                }
        );

        // Steps forward 5 s, clamped at the duration: with a 60000 ms video, 57000 ms seeks to
        // 60000 and 40000 ms seeks to 45000.
        fastForwardButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mediaPlayer.getCurrentPosition() >= (mediaPlayer.getDuration() - 5000)) {
                            mediaPlayer.seekTo(mediaPlayer.getDuration());
                        } else {
                            mediaPlayer.seekTo(mediaPlayer.getCurrentPosition() + 5000);
                        }
                        currentTime.setText(TimeFormatter.format(VideoPlayActivity1.mediaPlayer.getCurrentPosition()));
                    }
                }
        );


        // Each click flips frameVisible and shows or hides the frmBack overlay to match.
        disableVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (frameVisible) {
                    frameVisible = false;
                    frameLayout.setVisibility(View.VISIBLE);
                } else {
                    frameLayout.setVisibility(View.GONE);
                    frameVisible = true;
                }
            }
        });

    }

    /**
     * Reads "position" and "type" from the intent extras and fills videoList according to type
     * (compared ignoring case), then calls setupViews. Without extras or type, the first
     * dereference throws. An unrecognised type leaves videoList empty.
     */
    public void loadIntentData() {


        videoList = new ArrayList<>();
        loadingBar = (ProgressBar) findViewById(R.id.app_video_loading);

        position = getIntent().getExtras().getInt("position");
        type = getIntent().getExtras().getString("type");
        // folder: plays the serialized "Data" list as given and records its group index.
        if (type.equalsIgnoreCase("folder") && type != null) {

            group = getIntent().getExtras().getString("group");

            videoList = (ArrayList<VideoInfo>) getIntent().getExtras().getSerializable("Data");


        } else if ((type.equalsIgnoreCase("file_selected")) && (type != null)) {
            // file_selected: picks entries of "Data" by index. For example "2:0" makes the queue
            // [Data[2], Data[0]]. The source list is cleared and videoList then refers to
            // playlist.
            listString = getIntent().getExtras().getString("list");
            videoList = (ArrayList<VideoInfo>) getIntent().getExtras().getSerializable("Data");


            listParts = listString.split(":");
            for (String listPart : listParts) {
                playlist.add(videoList.get(Integer.parseInt(listPart)));
            }

            videoList.clear();
            videoList = playlist;


        } else if ((type.equalsIgnoreCase("group_file_selected")) && (type != null)) {
            // group_file_selected: the same index selection, but taken from the videos of group
            // "pos" in PlayerState.playlist instead of from intent data.
            listString = getIntent().getExtras().getString("list");
            groupPosition = getIntent().getExtras().getString("pos");


            listParts = listString.split(":");
            for (String listPart : listParts) {
                playlist.add(PlayerState.playlist.get(Integer.parseInt(groupPosition)).videos.get(Integer.parseInt(listPart)));
            }
            videoList.clear();
            videoList = playlist;
        } else if (type.equalsIgnoreCase("file") && type != null) {

            groupPosition = getIntent().getExtras().getString("pos");
            ArrayList<VideoInfo> temp = new ArrayList<>();
            // file: copies every element of the lowercase "data" extra, a different key from the
            // "Data" extra above, into playlist in order.
            temp = (ArrayList) getIntent().getSerializableExtra("data");
            for (itemIndex = 0; itemIndex < temp.size(); itemIndex++) {
                playlist.add(temp.get(itemIndex));
            }
            videoList.clear();
            videoList = playlist;


        } else if (type.equalsIgnoreCase("lastplay") && type != null) {

            // lastplay: videoList refers to the group's own list in PlayerState, so changes
            // through either reference are seen by both.
            group = getIntent().getExtras().getString("group");
            videoList = new ArrayList<>();

            videoList = PlayerState.playlist.get(Integer.parseInt(group)).videos;


        } else if (type.equalsIgnoreCase("URL") && type != null) {

            // URL: a one-item queue whose path and name are both the URL. The loading bar stays up
            // until onPrepared hides it.
            String path = getIntent().getStringExtra("VURL");
            VideoInfo tempVideoInfo = new VideoInfo();
            tempVideoInfo.path = path;
            tempVideoInfo.name = path;
            videoList = new ArrayList<>();
            videoList.add(tempVideoInfo);
            loadingBar.setVisibility(View.VISIBLE);

        }


        setupViews();


    }

    /**
     * Wires the remaining click and touch handlers. setupViews calls it after hideControlsRunnable
     * exists and the views are bound.
     */
    public void bindListeners() {
        lockView.setOnClickListener(new LockClickListener());
        unlockView.setOnClickListener(new UnlockClickListener());
        progressSeek.setOnSeekBarChangeListener(new SeekListener());
        fullscreenContainer.setOnClickListener(new FullscreenClickListener());
        backButton.setOnClickListener(new BackClickListener());
        nextLayout.setOnClickListener(new NextClickListener());
        previousLayout.setOnClickListener(new PreviousClickListener());

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restarting the hide timer first keeps the controls up for a full controlsTimeout
                // after the click.
                handler.removeCallbacks(hideControlsRunnable);
                handler.postDelayed(hideControlsRunnable, controlsTimeout);
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                }
                updatePlayButton();
            }
        });

        // Each click switches to the next display mode: original size, fit to screen, 5x zoom, 4:3
        scaleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.removeCallbacks(hideControlsRunnable);
                handler.postDelayed(hideControlsRunnable, controlsTimeout);
                Log.d(logTag, "onClick: countdsds  " + zoomStep);
                try {
                    switch (zoomStep) {
                        case 0: {
                            int videoWidth = mediaPlayer.getVideoWidth();
                            int videoHeight = mediaPlayer.getVideoHeight();
                            videoLayoutParams.width = videoWidth;
                            videoLayoutParams.height = videoHeight;
                            surfaceView.resize(videoWidth, videoHeight);
                            surfaceView.invalidate();
                            ratioButton.setImageResource(R.drawable.scale);
                            zoomStep = zoomStep + 1;
                            break;
                        }
                        // Fit to screen, keeping the aspect ratio. Example: a 1280x720 video
                        // (1.778) on a 1080x2340 screen (0.4615) is wider, so it becomes 1080 wide
                        // and 1080/1.778 = 607 high.
                        case 1: {
                            int videoWidth = mediaPlayer.getVideoWidth();
                            int videoHeight = mediaPlayer.getVideoHeight();
                            Log.e("TAG", "setVideDisplay: " + videoWidth + " ?? " + videoHeight);

                            float videoProportion = (float) videoWidth / videoHeight;

                            DisplayMetrics dm = new DisplayMetrics();
                            getWindowManager().getDefaultDisplay().getMetrics(dm);

                            int screenWidth = dm.widthPixels;
                            int screenHeight = dm.heightPixels;
                            float screenProportion = (float) screenWidth / screenHeight;

                            if (videoProportion > screenProportion) {
                                videoLayoutParams.width = screenWidth;
                                videoLayoutParams.height = (int) ((float) screenWidth / videoProportion);
                            } else {
                                videoLayoutParams.width = (int) (videoProportion * (float) screenHeight);
                                videoLayoutParams.height = screenHeight;
                            }
                            surfaceView.resize(videoLayoutParams.width, videoLayoutParams.height);
                            surfaceView.invalidate();
                            ratioButton.setImageResource(R.drawable.original);
                            zoomStep = zoomStep + 1;
                            break;
                        }
                        case 2: {
                            // Example: a 640x360 video becomes 3200x1800, larger than the screen,
                            // so only part of it shows.
                            int zoomedWidth = mediaPlayer.getVideoWidth() * 5;
                            int zoomedHeight = mediaPlayer.getVideoHeight() * 5;
                            videoLayoutParams.width = zoomedWidth;
                            videoLayoutParams.height = zoomedHeight;
                            surfaceView.resize(zoomedWidth, zoomedHeight);
                            surfaceView.invalidate();
                            ratioButton.setImageResource(R.drawable.zoom);
                            zoomStep = zoomStep + 1;
                            break;
                        }
                        case 3: {
                            // Integer division runs before the multiply. A 1080x2340 portrait
                            // screen gives 1080 wide by 1080/4*3 = 810 high; a 2340x1080 landscape
                            // screen gives 810 wide by 1080 high.
                            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                            int widthPixels = displayMetrics.widthPixels;
                            int heightPixels = displayMetrics.heightPixels;
                            int width;
                            if (widthPixels < heightPixels) {
                                width = displayMetrics.widthPixels;
                                heightPixels = width / 4 * 3;
                            } else {
                                width = heightPixels / 4 * 3;
                            }
                            videoLayoutParams.width = width;
                            videoLayoutParams.height = heightPixels;
                            surfaceView.resize(width, heightPixels);
                            surfaceView.invalidate();
                            ratioButton.setImageResource(R.mipmap.ic_ratio);
                            zoomStep = 0;
                            break;
                        }
                    }
                } catch (Exception ex) {
                }
            }
        });

        // Returning true consumes touches on the bottom bar, so they do not reach the main
        // layout's gesture handling; they only restart the hide timer.
        bottomControl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                handler.removeCallbacks(hideControlsRunnable);
                handler.postDelayed(hideControlsRunnable, controlsTimeout);
                return true;
            }
        });

        // Handles drags on the video area. Both detectors see every event first, then the code
        // below runs brightness, volume or seek changes based on direction and the mode latch.
        mainLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                float currentX = event.getX();
                float currentY = event.getY();
                scaleDetector.onTouchEvent(event);

                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    touchX = currentX;
                    touchY = currentY;
                    downX = (int) currentX;
                    downY = (int) currentY;
                } else if (action == MotionEvent.ACTION_UP) {
                    try {
                        mediaPlayer.setVolume(1.0f, 1.0f);
                        brightnessMode = true;
                        volumeMode = true;
                        seekMode = true;
                        scrolling = true;
                        zoomPercentage.setVisibility(View.GONE);
                        brightnessIcon.setVisibility(View.GONE);
                        brightnessSeek.setVisibility(View.GONE);
                        volumeIcon.setVisibility(View.GONE);
                        volumeSeek.setVisibility(View.GONE);
                        forwardContainer.setVisibility(View.GONE);
                        forwardText.setVisibility(View.GONE);
                        if (Math.abs(currentX - downX) > touchSlop || Math.abs(currentY - downY) > touchSlop) {
                            isTap = false;
                        }
                        touchX = 0;
                        touchY = 0;
                        downX = 0;
                        isTap = true;
                    } catch (Exception ex) {
                        finish();
                    }
                } else if (action == MotionEvent.ACTION_MOVE) {
                    // Delta since the previous handled event, not since ACTION_DOWN.
                    float diffX = currentX - touchX;
                    float diffY = currentY - touchY;

                    boolean scrollVertical;
                    float absDiffX = Math.abs(diffX);
                    float absDiffY = Math.abs(diffY);
                    // If both axes pass touchSlop, the larger one wins; if only one does, that
                    // axis is used. If neither does, the event is consumed without moving
                    // touchX/touchY, so small moves add up until one axis passes the threshold.
                    if (absDiffX > touchSlop && absDiffY > touchSlop) {
                        scrollVertical = absDiffX < absDiffY;
                    } else if (absDiffX < touchSlop && absDiffY > touchSlop) {
                        scrollVertical = true;
                    } else if (absDiffX > touchSlop && absDiffY < touchSlop) {
                        scrollVertical = false;
                    } else {
                        return true;
                    }
                    if (scrollVertical) {
                        // Vertical drags on the left half change brightness only while
                        // brightnessMode is still set; otherwise they fall to volume.
                        if ((currentX < (screenWidth / 2) && (brightnessMode))) {

                            if ((bottomControl.getVisibility() == View.VISIBLE) || (titleContainer.getVisibility() == View.VISIBLE)) {
                                updatePlayButton();
                                bottomControl.setVisibility(View.INVISIBLE);
                                titleContainer.setVisibility(View.INVISIBLE);
                            }
                            zoomPercentage.setVisibility(View.GONE);
                            brightnessIcon.setVisibility(View.VISIBLE);
                            brightnessSeek.setVisibility(View.VISIBLE);
                            volumeIcon.setVisibility(View.GONE);
                            volumeSeek.setVisibility(View.GONE);
                            forwardContainer.setVisibility(View.GONE);
                            forwardText.setVisibility(View.GONE);

                            brightnessMode = true;
                            volumeMode = false;
                            seekMode = false;
                            scrolling = false;
                            // From Android M, writing the system brightness needs the
                            // WRITE_SETTINGS grant. Until it is granted, each qualifying move
                            // opens the explanation dialog instead of changing brightness.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (!Settings.System.canWrite(getApplicationContext())) {
                                    showWriteSettingsDialog();
                                } else {
                                    // Screen y grows downward, so dragging down (diffY > 0) dims
                                    // and dragging up brightens.
                                    if (diffY > 0) {
                                        decreaseBrightness();
                                    } else if (diffY < 0) {
                                        increaseBrightness();
                                    }
                                }
                            } else {
                                if (diffY > 0) {
                                    decreaseBrightness();
                                } else if (diffY < 0) {
                                    increaseBrightness();
                                }
                            }

                        } else if (volumeMode) {

                            if ((bottomControl.getVisibility() == View.VISIBLE) || (titleContainer.getVisibility() == View.VISIBLE)) {
                                updatePlayButton();
                                bottomControl.setVisibility(View.INVISIBLE);
                                titleContainer.setVisibility(View.INVISIBLE);
                            }
                            zoomPercentage.setVisibility(View.GONE);
                            volumeIcon.setVisibility(View.VISIBLE);
                            volumeSeek.setVisibility(View.VISIBLE);
                            brightnessIcon.setVisibility(View.GONE);
                            brightnessSeek.setVisibility(View.GONE);
                            forwardContainer.setVisibility(View.GONE);
                            forwardText.setVisibility(View.GONE);
                            brightnessMode = false;
                            volumeMode = true;
                            seekMode = false;
                            scrolling = false;
                            // The size of the vertical move scales the volume step; see the worked
                            // example on decreaseVolume.
                            if (diffY > 0) {
                                decreaseVolume(absDiffY);
                            } else if (diffY < 0) {
                                increaseVolume(absDiffY);
                            }
                        }

                    } else if (seekMode) {
                        if ((bottomControl.getVisibility() == View.VISIBLE) || (titleContainer.getVisibility() == View.VISIBLE)) {
                            updatePlayButton();
                            bottomControl.setVisibility(View.INVISIBLE);
                            titleContainer.setVisibility(View.INVISIBLE);
                        }
                        zoomPercentage.setVisibility(View.GONE);
                        brightnessIcon.setVisibility(View.GONE);
                        brightnessSeek.setVisibility(View.GONE);
                        volumeIcon.setVisibility(View.GONE);
                        volumeSeek.setVisibility(View.GONE);
                        forwardContainer.setVisibility(View.VISIBLE);
                        forwardText.setVisibility(View.VISIBLE);
                        brightnessMode = false;
                        volumeMode = false;
                        seekMode = true;
                        scrolling = false;
                        // Mute while scrubbing; volume is restored when the finger is lifted
                        mediaPlayer.setVolume(0.0f, 0.0f);
                        // Positive diffX (moving right) seeks forward. Both helpers turn pixels
                        // into milliseconds.
                        if (diffX > 0) {
                            seekForward(absDiffX);
                        } else if (diffX < 0) {
                            seekBackward(absDiffX);
                        }
                    }

                    // Moving the anchor only after an event is handled makes the next delta cover
                    // just the new movement.
                    touchX = currentX;
                    touchY = currentY;
                }
                return true;
            }
        });
    }

    /**
     * Explains the brightness permission. OK opens the system "modify system settings" page for
     * this package.
     */
    public final void showWriteSettingsDialog() {
        androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(VideoPlayActivity1.this);
        alertDialogBuilder.setTitle("Important!");
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setMessage("Need write setting permission to set screen brightnes, screen rotation, sound profile in video plyer & cutter");
        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS,
                        Uri.parse("package:" + getPackageName()));
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
            }
        });
        alertDialogBuilder.create().show();
    }
    public TextView zoomPercentage;


    /**
     * Every message, whatever its content, triggers one progress refresh.
     */
    public class MonitorHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            VideoPlayActivity1.refreshFromHandler(VideoPlayActivity1.this);

        }

    }

    public static void refreshFromHandler(VideoPlayActivity1 videoPlayActivity) {

        videoPlayActivity.updateProgress();

    }

    /**
     * Splits milliseconds into h/m/s and leaves out the hour part when it is zero: 3725000 ms
     * gives "1:02:05" and 65000 ms gives "01:05".
     */
    public static String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        StringBuilder formatBuilder = new StringBuilder();
        Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());
        formatBuilder.setLength(0);
        return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : formatter.format("%02d:%02d", minutes, seconds).toString();
    }


    public AudioManager audioManager;


    /**
     * Hides the controls with a 500 ms slide-up only when both the bottom bar and the title are
     * visible; otherwise it shows them and schedules the hide. It uses the literal 3000 because a
     * static method cannot read the instance field controlsTimeout.
     */
    public static void toggleControls() {
        if ((bottomControl.getVisibility() == View.VISIBLE) && (titleContainer.getVisibility() == View.VISIBLE)) {
            updatePlayButton();
            bottomControl.setVisibility(View.GONE);
            // The animation ends at minus the title height, and setFillAfter keeps that offset
            // after it ends. One animation object is started on three views, so they move
            // together.
            TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, 0.0f, -titleContainer.getHeight());
            animation.setDuration(500);
            animation.setFillAfter(true);
            titleContainer.startAnimation(animation);
            titleContainer.setVisibility(View.INVISIBLE);
            controlsContainer.startAnimation(animation);
            controlsContainer.setVisibility(View.GONE);
            noVideoLayout.startAnimation(animation);
            noVideoLayout.setVisibility(View.GONE);
        } else {
            updatePlayButton();
            playButton.setVisibility(View.VISIBLE);
            bottomControl.setVisibility(View.VISIBLE);
            slideAnimation = new TranslateAnimation(0.0f, 0.0f, -titleContainer.getHeight(), 0.0f);
            slideAnimation.setDuration(500);
            slideAnimation.setFillAfter(true);
            titleContainer.startAnimation(slideAnimation);
            titleContainer.setVisibility(View.VISIBLE);
            handler.removeCallbacks(hideControlsRunnable);
            controlsContainer.startAnimation(slideAnimation);
            controlsContainer.setVisibility(View.VISIBLE);
            noVideoLayout.startAnimation(slideAnimation);
            noVideoLayout.setVisibility(View.GONE);
            handler.postDelayed(hideControlsRunnable, 3000);
        }
    }

    /**
     * Static so toggleControls and setControlsLock can post and cancel it. setupViews assigns it.
     */
    public static Runnable hideControlsRunnable;

    /**
     * Sets the icon from the current state, so callers run it after pausing or starting. The null
     * check covers the player nulled in onBackPressed.
     */
    public static void updatePlayButton() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                playButton.setImageResource(R.drawable.pause);
            } else {
                playButton.setImageResource(R.drawable.ic_play);
            }
        }
    }

    /**
     * Uses the largest unit whose value is strictly above 1. Example: 1536 gives "1.5 KB", while
     * exactly 1024 gives kb = 1, which is not above 1, so "1024.0 B".
     */
    public String formatSize(long byteCount) {
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        double kb = byteCount / 1024.0;
        double mb = kb / 1024.0;
        double gb = mb / 1024.0;
        double tb = gb / 1024.0;
        String s = tb > 1 ? decimalFormat.format(tb).concat(" TB") : gb > 1 ? decimalFormat.format(gb).concat(" GB") : mb > 1 ? decimalFormat.format(mb).concat(" MB") : kb > 1 ? decimalFormat.format(kb).concat(" KB") : decimalFormat.format(byteCount).concat(" B");
        return s;
    }


    /**
     * Shows an error titled with the current video's name. OK or cancel moves to the next index
     * and prepares it if one exists, then resets both progress bars to the new duration.
     */
    public void showPlayError() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(videoList.get(position).name);
            builder.setMessage("This video can't play1");
            builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // The index moves forward before the bounds check. At the last
                                // item it passes the end, and only the progress and UI updates
                                // below still run.
                                position++;
                                if (position < videoList.size()) {

                                    mediaPlayer.reset();
                                    mediaPlayer.setDataSource(videoList.get(position).path);

                                    Log.d(logTag, "intentData: " + position + "     " + videoList.get(position).path);


                                    mediaPlayer.setDisplay(surfaceHolder);
                                    mediaPlayer.prepare();

                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (IndexOutOfBoundsException e) {
                            }
                            surfaceView.requestFocus();

                            progressSeek.setProgress(0);
                            progressSeek1.setProgress(0);
                            progressSeek.setMax(mediaPlayer.getDuration());
                            progressSeek1.setMax(mediaPlayer.getDuration());
                            new Thread(VideoPlayActivity1.this).start();
                            updatePlayButton();


                        }
                    }
            );

            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    try {
                        position++;
                        if (position < videoList.size()) {

                            mediaPlayer.reset();
                            mediaPlayer.setDataSource(videoList.get(position).path);
                            Log.d(logTag, "intentData: " + position + "     " + videoList.get(position).path);

                            mediaPlayer.setDisplay(surfaceHolder);
                            mediaPlayer.prepare();

                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    surfaceView.requestFocus();

                    progressSeek.setProgress(0);
                    progressSeek1.setProgress(0);
                    progressSeek.setMax(mediaPlayer.getDuration());
                    progressSeek1.setMax(mediaPlayer.getDuration());
                    new Thread(VideoPlayActivity1.this).start();
                    updatePlayButton();


                }
            });
            builder.show();
        } catch (Exception ex) {
            Log.e(logTag, "cannotplay: " + ex.getMessage());

        }

    }


    /**
     * Each pixel of horizontal movement is 50 ms: a 12 px move from 10000 ms seeks to 10000 +
     * (1200 / 2) = 10600. The target is shown in forwardText and on the secondary progress bar.
     */
    public void seekForward(float scrollValue) {

        if (mediaPlayer != null) {
            int currPos = mediaPlayer.getCurrentPosition();
            int distance = (int) (scrollValue * 100);
            int seekDestination = currPos +(distance / 2);
            forwardText.setText(stringForTime(seekDestination));
            Log.d("TAG", "forward: " + currPos + " +  " + (distance / 2) + " ==== " + seekDestination + " ------------- " + scrollValue
            + " ---- "+mediaPlayer.getDuration());
            progressSeek1.setProgress(seekDestination);
            mediaPlayer.seekTo(seekDestination);
        }
    }

    /**
     * Mirror of seekForward: a 12 px move from 10000 ms seeks to 9400.
     */
    public void seekBackward(float scrollValue) {

        if (mediaPlayer != null) {
            int currPos = mediaPlayer.getCurrentPosition();
            int distance = (int) (scrollValue * 100);
            int seekDestination = currPos - (distance / 2);
            forwardText.setText(stringForTime(seekDestination));
            Log.d("TAG", "forward: " + currPos + " +  " + (distance / 2) + " ==== " + seekDestination + " ------------- " + scrollValue);
            progressSeek1.setProgress(seekDestination);
            mediaPlayer.seekTo(seekDestination);
        }
    }


    /**
     * Stores the current and total time as separate h/m/s ints plus the raw millisecond position,
     * under keys ending in the list index. The same index in a different queue reads the same
     * saved values.
     */
    public void savePlaybackState(int position) {
        try {
            Log.v("mediaplayer1234", String.valueOf(surfaceView != null));
            if (mediaPlayer != null) {
                // playing, or just completed (onCompletion): the end is saved, so the video starts over next time
                if (mediaPlayer.isPlaying() || mediaPlayer.getCurrentPosition() == mediaPlayer.getDuration()) {
                    int totalduration = mediaPlayer.getDuration();
                    int currentduration = mediaPlayer.getCurrentPosition();

                    // Example: 3725000 ms gives hours 1, minutes (3725000 % 3600000) / 60000 = 2,
                    // and seconds 5.
                    int totalHours = totalduration / (1000 * 60 * 60);
                    int totalMinutes = (totalduration % (1000 * 60 * 60)) / (1000 * 60);
                    int totalSeconds = ((totalduration % (1000 * 60 * 60)) % (1000 * 60) / 1000);
                    int currentHours = currentduration / (1000 * 60 * 60);
                    int currentMinutes = (currentduration % (1000 * 60 * 60)) / (1000 * 60);
                    int currentSeconds = ((currentduration % (1000 * 60 * 60)) % (1000 * 60) / 1000);
                    Log.e("positionofpre", String.valueOf(position));
                    PreferenceStore.saveInt(getApplicationContext(), "hour" + position, currentHours);
                    PreferenceStore.saveInt(getApplicationContext(), "minute" + position, currentMinutes);
                    PreferenceStore.saveInt(getApplicationContext(), "second" + position, currentSeconds);
                    PreferenceStore.saveInt(getApplicationContext(), "total_hour" + position, totalHours);
                    PreferenceStore.saveInt(getApplicationContext(), "total_minute" + position, totalMinutes);
                    PreferenceStore.saveInt(getApplicationContext(), "total_second" + position, totalSeconds);
                    PreferenceStore.saveInt(getApplicationContext(), "duration" + position, mediaPlayer.getCurrentPosition());

                }
            }
        } catch (Exception ex) {
        }

    }

    /**
     * Reads the system brightness (0 if unreadable), mirrors it into brightnessSeek and returns
     * it.
     */
    public int getCurrentBrightness() {
        brightnessSeek.setProgress(android.provider.Settings.System.getInt(this.getContentResolver(),
                android.provider.Settings.System.SCREEN_BRIGHTNESS, 0));
        Log.d("getCurrentBrightness: ", String.valueOf(android.provider.Settings.System.getInt(this.getContentResolver(),
                android.provider.Settings.System.SCREEN_BRIGHTNESS, 0)));
        return android.provider.Settings.System.getInt(this.getContentResolver(),
                android.provider.Settings.System.SCREEN_BRIGHTNESS, 0);

    }

    /**
     * The step is proportional to the drag: with a 2340 px screen height and max volume 15, a 60
     * px move gives (int)(60/2340*15*3) = 1 step, while a 30 px move truncates to 0 and changes
     * nothing. The result is clamped at 0.
     */
    public final void decreaseVolume(float yDiff) {
        int oldVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int diff = (int) (yDiff / screenHeight * maxVolume * 3);
        int newVolume = Math.max(oldVolume - diff, 0);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);
        Log.d("TAG", "volumeUp: " + newVolume);
        volumeIcon.setImageResource(newVolume == 0 ? R.drawable.volume_off : R.drawable.volume_on);
        volumeSeek.setProgress(newVolume);
        mediaPlayer.setVolume(newVolume, newVolume);

    }

    /**
     * Same step formula as decreaseVolume, clamped at the stream's maximum instead of 0.
     */
    public final void increaseVolume(float yDiff) {
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int oldVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int diff = (int) (yDiff / screenHeight * maxVolume * 3);
        int newVolume = Math.min(oldVolume + diff, maxVolume);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);
        Log.d("TAG", "volumeUp: " + newVolume);
        volumeSeek.setProgress(newVolume);
        volumeIcon.setImageResource(newVolume == 0 ? R.drawable.volume_off : R.drawable.volume_on);
        mediaPlayer.setVolume(newVolume, newVolume);

    }



    /**
     * Writes the system setting and also the window's own brightness, which is a 0–1 fraction: 128
     * becomes 128/255 ≈ 0.502. The slider then shows the value read back from the setting.
     */
    public void setWindowBrightness(Window window, int birghtness) {
        android.provider.Settings.System.putInt(getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS, birghtness);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.screenBrightness = birghtness / 255.0f;
        window.setAttributes(layoutParams);
        brightnessSeek.setProgress(android.provider.Settings.System.getInt(this.getContentResolver(),
                android.provider.Settings.System.SCREEN_BRIGHTNESS, 0));
    }

    /**
     * Steps of 10 on the 0–255 setting. A result of 0 or less is not applied: from 10 nothing
     * changes, from 25 it goes to 15.
     */
    public final void decreaseBrightness() {
        int curr = getCurrentBrightness();
        int newValue = curr - 10;
        if (newValue > 0) {
            setWindowBrightness(activity.getWindow(), newValue);
            Log.d("touch", "volumeDown: " + newValue);
        }
    }

    /**
     * Steps of 10 up to 255 inclusive: from 245 it goes to 255; from 250 the 260 result is not
     * applied.
     */
    public final void increaseBrightness() {
        int currentBrightness = getCurrentBrightness();
        int newValue = currentBrightness + 10;
        if (newValue <= 255) {
            Log.e("activityheight1234", String.valueOf(newValue));
            setWindowBrightness(activity.getWindow(), newValue);
            Log.d("touch", "volumeUp: " + newValue);

        }
    }

    /**
     * Runs once per scheduler tick and only while playing, so the bars and labels stay as they
     * were while paused. Both bars get the position in ms, matching their duration max.
     */
    public final void updateProgress() {
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {

                    mediaPlayer.getDuration();
                    int currentPosition = mediaPlayer.getCurrentPosition();
                    Log.d(logTag, "mediaPlayerMonitor: " + mediaPlayer.getDuration());
                    currentTime.setText(TimeFormatter.format(mediaPlayer.getCurrentPosition()));
                    totalTime.setText(TimeFormatter.format(mediaPlayer.getDuration()));
                    currentTime1.setText(TimeFormatter.format(mediaPlayer.getCurrentPosition()));
                    totalTime1.setText(TimeFormatter.format(mediaPlayer.getDuration()));
                    progressSeek.setProgress(currentPosition);
                    progressSeek1.setProgress(currentPosition);

                    updatePlayButton();

                }
            }
        } catch (IllegalFormatConversionException ex) {
        }
    }


    /**
     * Loads the current item without the resume logic; surfaceCreated uses it for URL playback.
     * Any failure shows the play-error dialog, which moves on to the next item.
     */
    public void restartPlayback() {
        try {
            mediaPlayer.stop();
            mediaPlayer.reset();
            Log.d(logTag, "playfunction: " + videoList.get(position).path);
            mediaPlayer.setDataSource(videoList.get(position).path);

            mediaPlayer.prepare();
        } catch (Exception ex) {
            Log.v("CUSTOM_VIDEO_PLAYER", ex.getMessage());
            showPlayError();

        }


    }


    /**
     * Entry point for local playback once the surface exists. When SHOW_RESUME1 is "0", it
     * compares the saved time with the saved total for this index. If all three parts match, the
     * video starts over; otherwise the resume dialog decides. Any other SHOW_RESUME1 value
     * prepares the video straight away.
     */
    public void playCurrent() {
        Log.e("TAG", "playfunction: ");
        try {
            titleView.setText(videoList.get(position).name);
            videoLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            videoLayoutParams = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
            if (PreferenceStore.getString(getApplicationContext(), "SHOW_RESUME1").equals("0")) {
                Log.e(logTag, "playfunction:== " + PreferenceStore.getInt(getApplicationContext(), "second" + position) + "     " + PreferenceStore.getInt(getApplicationContext(), "minute" + position));
                // Example: saved 0:12:30 of a total 0:45:10 differ, so the resume dialog opens; a
                // save made at the very end has equal parts, so the video starts over.
                if (((PreferenceStore.getInt(getApplicationContext(), "hour" + position)) == (PreferenceStore.getInt(getApplicationContext(), "total_hour" + position))) &&
                        ((PreferenceStore.getInt(getApplicationContext(), "second" + position)) == (PreferenceStore.getInt(getApplicationContext(), "total_second" + position))) &&
                        ((PreferenceStore.getInt(getApplicationContext(), "minute" + position)) == (PreferenceStore.getInt(getApplicationContext(), "total_minute" + position)))) {

                    try {
                        mediaPlayer.stop();
                        mediaPlayer.reset();
                        Log.d(logTag, "playfunction: " + videoList.get(position).path);
                        mediaPlayer.setDataSource(videoList.get(position).path);
                        mediaPlayer.prepare();

                    } catch (Exception ex) {
                        Log.e("TAG", "playfunction:Exception " + ex.getMessage());
                        Log.v("CUSTOM_VIDEO_PLAYER", ex.getMessage());
                        showPlayError();

                    }
                    new Thread(VideoPlayActivity1.this).start();
                } else {

                    showResumeDialog();
                }
            } else {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(videoList.get(position).path);
                Log.e("TAG", "playfunction:>>>> " + videoList.get(position).path);
                mediaPlayer.prepare();


            }
            updatePlayButton();
        } catch (Exception ex) {
        }


    }


    /**
     * Start over prepares the item from 0. Resume prepares it and seeks to the millisecond
     * position saved under "duration" + position. setCancelable(false) blocks dismissing the
     * dialog by touching outside it.
     */
    public final void showResumeDialog() {
        try {
            Log.d(logTag, "intentData: " + position + "  >>>size " + videoList.size() + "     " + videoList.get(position).path);


            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setTitle(videoList.get(position).name);
            builder.setPositiveButton(R.string.start_over, new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            try {

                                mediaPlayer.reset();
                                mediaPlayer.setDataSource(videoList.get(position).path);

                                Log.d(logTag, "intentData: " + position + "     " + videoList.get(position).path);


                                mediaPlayer.setDisplay(surfaceHolder);
                                mediaPlayer.prepare();

                            } catch (IOException e) {
                                Log.e("TAG", "intentData:IOException " + e.getMessage());
                                showPlayError();
                                e.printStackTrace();
                            }
                            surfaceView.requestFocus();

                            progressSeek.setProgress(0);
                            progressSeek1.setProgress(0);
                            progressSeek.setMax(mediaPlayer.getDuration());
                            progressSeek1.setMax(mediaPlayer.getDuration());
                            new Thread(VideoPlayActivity1.this).start();
                            updatePlayButton();


                        }
                    }
            );
            builder.setNegativeButton(R.string.resume, new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                if (mediaPlayer != null) {
                                    mediaPlayer.reset();
                                    mediaPlayer.setDataSource(videoList.get(position).path);

                                    mediaPlayer.setDisplay(surfaceHolder);
                                    Log.d(logTag, "intentData: " + position + "     " + videoList.get(position).path);
                                    mediaPlayer.prepare();

                                }


                                surfaceView.requestFocus();


                                // Both bars move to the saved position before the seek so they
                                // show it at once. The max is set right after, from the freshly
                                // prepared duration.
                                progressSeek.setProgress(PreferenceStore.getInt(getApplicationContext(), "duration" + position));
                                progressSeek1.setProgress(PreferenceStore.getInt(getApplicationContext(), "duration" + position));
                                mediaPlayer.seekTo(PreferenceStore.getInt(getApplicationContext(), "duration" + position));
                                progressSeek.setMax(mediaPlayer.getDuration());
                                progressSeek1.setMax(mediaPlayer.getDuration());
                                new Thread(VideoPlayActivity1.this).start();
                                updatePlayButton();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
            );
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    Log.e("dialogcancle", "dialogcancle");
                    finish();
                }
            });
            builder.show();
        } catch (Exception ex) {
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {


    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * Playback waits for this callback because the player needs a surface to draw on. setDisplay
     * must come before prepare. If the player was released and nulled, the activity finishes.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.e("TAG:", "surfaceCreated: ");
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
            this.surfaceHolder = holder;
            if (type.equalsIgnoreCase("URL")) {
                restartPlayback();
            } else {
                playCurrent();

            }
        } else {
            finish();
        }


    }

    @Override
    public void run() {
    }


    /**
     * The playback state must be saved before release, because savePlaybackState queries the
     * player. Nulling the static player afterwards makes later null checks skip work.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Log.d("TAG", "intentData_12: " + position);
        savePlaybackState(position);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onBackPressed();
    }

    /**
     * Moves to the next index and saves the finished one under position - 1. Example: in a 3-item
     * queue, finishing index 2 gives position 3, which is not below the size, so index 2 is saved
     * and the activity finishes. PlayerState.isReady being true also ends playback.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {

        if (exitOnComplete) {
            exitOnComplete = false;
            finish();
        } else {
            Log.d("TAG", "onCompletion: " + position);
            position = position + 1;
            if ((videoList.size() > position) && (!PlayerState.isReady)) {
                try {
                    savePlaybackState(position - 1);
                    mp.reset();
                    mp.setDataSource(videoList.get(position).path);
                    mp.prepare();
                    mp.start();
                    titleView.setText(videoList.get(position).name);
                    surfaceView.requestFocus();
                    progressSeek.setProgress(0);
                    progressSeek.setMax(mp.getDuration());
                    progressSeek1.setProgress(0);
                    progressSeek1.setMax(mp.getDuration());
                    new Thread(VideoPlayActivity1.this).start();
                    Log.e("abcabcabc", position + "   >>   " + videoList.size());
                } catch (Exception ex) {
                    Log.e("TAG", "onCompletion:>>> " + ex.getMessage());
                    showPlayError();
                }
            } else {
                try {
                    savePlaybackState(position - 1);
                } catch (Exception ex) {
                }
                finish();
            }

        }

    }


    /**
     * setContentView must come before loadIntentData, because setupViews looks up the views it
     * creates. The lock flag and exitOnComplete are reset for every new screen.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(com.quaravia.newvideoplayer.R.layout.activity_video_play);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        networkChecker = new NetworkChecker(getApplicationContext());
        networkChecker.isNetworkConnected();
        exitOnComplete = false;
        locked = false;
        loadIntentData();

    }


    /**
     * Only logs. Returning false tells MediaPlayer the error was not handled, which per the
     * MediaPlayer contract calls onCompletion, so a failed item leads on to the next one.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {

        switch (what) {
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                Log.v("CUSTOM_VIDEO_PLAYER", "Media Error, Error Unknown " + extra);
                break;
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                Log.v("CUSTOM_VIDEO_PLAYER", "Media Error, Server Died " + extra);
                break;
        }
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }


    /**
     * Pauses playback and records the last played name, bucket, path, index and group. If position
     * has run past the end, as after the last completion, it records entry position - 1 while
     * LAST_POSITON1 keeps the raw index: with 3 items and position 3, entry 2 is saved with "3".
     */
    @Override
    public void onPause() {
        if (orientationListener != null) {
            orientationListener.disable();
        }
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
        if (videoList != null) {
            try {
                Log.e("pause", position + "   == " + videoList.size());
                if (videoList.size() > position) {
                    PreferenceStore.saveString(getApplicationContext(), "last_played_video",videoList.get(position).name);
                    PreferenceStore.saveString(getApplicationContext(), "last_bucket",videoList.get(position).bucket);
                    PreferenceStore.saveString(getApplicationContext(), videoList.get(position).bucket,videoList.get(position).name);
                    PreferenceStore.saveString(getApplicationContext(), "LAST_POSITON1", String.valueOf(position));
                    PreferenceStore.saveString(getApplicationContext(), "LAST_GROUP_POSITON1", String.valueOf(group));
                    PreferenceStore.saveString(getApplicationContext(), "LAST_VIDEO_PATH1", videoList.get(position).path);
                } else if (position >= 0) {
                    PreferenceStore.saveString(getApplicationContext(), "last_played_video",videoList.get(position-1).name);
                    PreferenceStore.saveString(getApplicationContext(), "last_bucket",videoList.get(position-1).bucket);
                    PreferenceStore.saveString(getApplicationContext(), videoList.get(position-1).bucket,videoList.get(position-1).name);
                    PreferenceStore.saveString(getApplicationContext(), "LAST_POSITON1", String.valueOf(position));
                    PreferenceStore.saveString(getApplicationContext(), "LAST_GROUP_POSITON1", group);
                    PreferenceStore.saveString(getApplicationContext(), "LAST_VIDEO_PATH1", videoList.get(position-1).path);
                }

                Log.e(logTag, "onPause:--------------- " + videoList.get(position).path);
            } catch (Exception ex) {
            }

        }
        super.onPause();

    }

    /**
     * Stopping the scheduler ends the progress ticks before the activity goes away; the
     * equalizer's audio effect is released.
     */
    @Override
    public void onDestroy() {
        scheduler.shutdownNow();
        if (equalizer != null) {
            equalizer.release();
        }
        super.onDestroy();
    }

    /**
     * Each successful prepare ends here. The bars get the new duration, the equalizer is created
     * if setupViews could not, the URL loading bar hides, and playback starts.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {


        mp.getVideoWidth();
        mp.getVideoHeight();

        progressSeek.setMax(mp.getDuration());
        progressSeek1.setMax(mp.getDuration());
        mediaPlayer = mp;
        if (equalizer == null) {
            try {
                equalizer = new Equalizer(0, mediaPlayer.getAudioSessionId());
            } catch (Exception ex) {
            }
        }
        if (type.equalsIgnoreCase("URL")) {
            loadingBar.setVisibility(View.GONE);
        }
        surfaceView.requestFocus();
        mp.start();

    }


    /**
     * Serves only the five equalizer sliders and fires for both user and programmatic changes.
     * Example: progress 1800 with minBandLevel -1500 sets the band to 300 mB.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
        switch ((seekBar.getId())) {
            case R.id.equilizer_Band1:


                equalizer.setBandLevel((short) 0, (short) (minBandLevel + progress));

                break;
            case R.id.equilizer_Band2:

                equalizer.setBandLevel((short) 1, (short) (minBandLevel + progress));
                break;
            case R.id.equilizer_Band3:

                equalizer.setBandLevel((short) 2, (short) (minBandLevel + progress));
                break;

            case R.id.equilizer_Band4:

                equalizer.setBandLevel((short) 3, (short) (minBandLevel + progress));
                break;
            case R.id.equilizer_Band5:

                equalizer.setBandLevel((short) 4, (short) (minBandLevel + progress));
                break;

        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Binds the surface again on every resume. The orientation listener is created once and
     * enabled only when the screen is unlocked and AUTO_ROTATED1 is "0"; onPause disables it.
     */
    @Override
    public void onResume() {
        surfaceView = (ResizeSurfaceView1) findViewById(com.quaravia.newvideoplayer.R.id.SurfaceView);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        if (!locked) {
            if (PreferenceStore.getString(getApplicationContext(), "AUTO_ROTATED1").equals("0")) {
                if (orientationListener == null) {
                    orientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
                        @Override
                        public void onOrientationChanged(int orient) {

                            int oldOrientation = orientation;
                            // Sensor angles map to quadrant codes: 315–44° gives 1, 225–314° gives
                            // 3, 135–224° gives 2 and 45–134° gives 4; for example 300° gives 3.
                            // ORIENTATION_UNKNOWN (-1) matches no range and leaves the code
                            // unchanged.
                            if (orient >= 315 || orient < 45) {
                                if (orientation != 1) {
                                    orientation = 1;
                                }
                            } else if (orient < 315 && orient >= 225) {
                                if (orientation != 3) {
                                    orientation = 3;
                                }
                            } else if (orient < 225 && orient >= 135) {
                                if (orientation != 2) {
                                    orientation = 2;
                                }
                            } else if (orient < 135 && orient >= 45) {
                                if (orientation != 4) {
                                    orientation = 4;
                                }
                            }

                            // The requested orientation changes only when the quadrant changes,
                            // not on every sensor reading.
                            if (oldOrientation != orientation) {
                                setOrientation(orientation);
                            }

                        }
                    };
                }

                if (orientationListener.canDetectOrientation()) {
                    orientationListener.enable();
                }

            }
        }

        super.onResume();

    }


    /**
     * Holds the working surface size across a pinch: onScaleBegin takes it from the view, and
     * onScale multiplies it by each incremental factor.
     */
    public class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
        public int scaledHeight;
        public int scaledWidth;

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            try {

                // Clearing the three drag modes stops a two-finger pinch from also changing
                // brightness, volume or position.
                brightnessMode = false;
                volumeMode = false;
                seekMode = false;
                scrolling = true;
                brightnessIcon.setVisibility(View.GONE);
                brightnessSeek.setVisibility(View.GONE);
                volumeIcon.setVisibility(View.GONE);
                volumeSeek.setVisibility(View.GONE);
                forwardContainer.setVisibility(View.GONE);
                forwardText.setVisibility(View.GONE);
                zoomPercentage.setVisibility(View.VISIBLE);
                // Example: a width of 1000 with a factor of 1.05 becomes 1050, and the height
                // scales with the same factor.
                scaledWidth = (int) (scaledWidth * detector.getScaleFactor());
                scaledHeight = (int) (scaledHeight * detector.getScaleFactor());
                if (scaledWidth < 300) { // Below the minimum width, restart from the current view size
                    scaledWidth = surfaceView.getWidth();
                    scaledHeight = surfaceView.getHeight();
                    return true;
                } else if (scaledWidth >= 10000) {
                    return true;
                }

                surfaceView.resize(scaledWidth, scaledHeight);
                videoLayoutParams.height = scaledHeight;
                videoLayoutParams.width = scaledWidth;
                surfaceView.invalidate();

                // scaledWidth is at least 300 here, which is always above the min(…, 8.0) term, so
                // the label is round(scaledWidth / 10): a width of 1080 shows "108%".
                scaleFactor *= detector.getScaleFactor();
                scaleFactor = Math.max(scaledWidth, Math.min(scaleFactor, 8.0));
                zoomPercentage.setText((Math.round((scaleFactor / 10))) + "%");

            } catch (Exception ex) {

            }

            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            brightnessMode = false;
            volumeMode = false;
            seekMode = false;
            scrolling = true;
            brightnessIcon.setVisibility(View.GONE);
            brightnessSeek.setVisibility(View.GONE);
            volumeIcon.setVisibility(View.GONE);
            volumeSeek.setVisibility(View.GONE);
            forwardContainer.setVisibility(View.GONE);
            forwardText.setVisibility(View.GONE);
            zoomPercentage.setVisibility(View.VISIBLE);
            scaledWidth = surfaceView.getWidth();
            scaledHeight = surfaceView.getHeight();
            Log.d("onScaleBegin", "scale=" + detector.getScaleFactor() + ", w=" + scaledWidth + ", h=" + scaledHeight);
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            Log.d("onScaleEnd", "scale=" + detector.getScaleFactor() + ", w=" + scaledWidth + ", h=" + scaledHeight);
        }
    }


    /**
     * onDown returns true because GestureDetector ignores the rest of a gesture when onDown
     * returns false, and taps could not then be confirmed.
     */
    public class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return true;


        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // A confirmed single tap shows or hides the controls unless locked, and always closes
            // an open equalizer panel.
            if (!locked) {
                toggleControls();
            }
            if (equalizerLayout.getVisibility() == View.VISIBLE){
                equalizerLayout.setVisibility(View.GONE);
            }
            Log.d(logTag, "onSingleTapConfirmed: ");
            return super.onSingleTapConfirmed(e);
        }


        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return super.onSingleTapUp(e);
        }


    }


    /**
     * Handles touches that no view consumed, with the same mode latch as the main layout listener.
     * This path has no WRITE_SETTINGS check and does not mute while seeking.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        gestureDetector.onTouchEvent(event);
        float currentX = event.getX();
        float currentY = event.getY();
        scaleDetector.onTouchEvent(event);

        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchX = currentX;
                touchY = currentY;
                downX = (int) currentX;
                downY = (int) currentY;
                break;
            case MotionEvent.ACTION_UP:
                brightnessMode = true;
                volumeMode = true;
                seekMode = true;
                zoomPercentage.setVisibility(View.GONE);
                brightnessIcon.setVisibility(View.GONE);
                brightnessSeek.setVisibility(View.GONE);
                volumeIcon.setVisibility(View.GONE);
                volumeSeek.setVisibility(View.GONE);
                forwardContainer.setVisibility(View.GONE);
                forwardText.setVisibility(View.GONE);

                if (Math.abs(currentX - downX) > touchSlop || Math.abs(currentY - downY) > touchSlop) {
                    isTap = false;
                }
                touchX = 0;
                touchY = 0;
                downX = 0;
                // isTap is reset before returning, so the next gesture starts counted as a tap
                // again.
                boolean wasTap = isTap;
                isTap = true;
                if (wasTap) {
                    return true;
                }
                // Not a tap: falls through and handles the final movement
            case MotionEvent.ACTION_MOVE:
                float diffX = currentX - touchX;
                float diffY = currentY - touchY;


                boolean scrollVertical;
                float absDiffX = Math.abs(diffX);
                float absDiffY = Math.abs(diffY);
                // When neither axis passes touchSlop, scrollVertical ends up false, so a small
                // move can still enter the seek branch below and move the anchor.
                if (absDiffX > touchSlop && absDiffY > touchSlop) {
                    scrollVertical = absDiffX < absDiffY;
                } else {
                    if (absDiffX < touchSlop && absDiffY > touchSlop) {
                        scrollVertical = true;
                    } else {
                        scrollVertical = absDiffX > touchSlop && absDiffY < touchSlop ? false : false;
                    }
                }
                if (scrollVertical) {
                    if ((currentX < (screenWidth / 2) && (brightnessMode))) {

                        if ((bottomControl.getVisibility() == View.VISIBLE) || (titleContainer.getVisibility() == View.VISIBLE)) {
                            updatePlayButton();
                            bottomControl.setVisibility(View.INVISIBLE);
                            titleContainer.setVisibility(View.INVISIBLE);
                        }
                        zoomPercentage.setVisibility(View.GONE);
                        brightnessIcon.setVisibility(View.VISIBLE);
                        brightnessSeek.setVisibility(View.VISIBLE);
                        volumeIcon.setVisibility(View.GONE);
                        volumeSeek.setVisibility(View.GONE);
                        forwardContainer.setVisibility(View.GONE);
                        forwardText.setVisibility(View.GONE);

                        brightnessMode = true;
                        volumeMode = false;
                        seekMode = false;
                        if (diffY > 0) {
                            decreaseBrightness();
                        } else if (diffY < 0) {
                            increaseBrightness();
                        }

                    } else if (volumeMode) {

                        if ((bottomControl.getVisibility() == View.VISIBLE) || (titleContainer.getVisibility() == View.VISIBLE)) {
                            updatePlayButton();
                            bottomControl.setVisibility(View.INVISIBLE);
                            titleContainer.setVisibility(View.INVISIBLE);
                        }
                        zoomPercentage.setVisibility(View.GONE);
                        volumeIcon.setVisibility(View.VISIBLE);
                        volumeSeek.setVisibility(View.VISIBLE);
                        brightnessIcon.setVisibility(View.GONE);
                        brightnessSeek.setVisibility(View.GONE);
                        forwardContainer.setVisibility(View.GONE);
                        forwardText.setVisibility(View.GONE);
                        brightnessMode = false;
                        volumeMode = true;
                        seekMode = false;
                        if (diffY > 0) {
                            decreaseVolume(absDiffY);
                        } else if (diffY < 0) {
                            increaseVolume(absDiffY);
                        }
                    }

                } else if (seekMode) {
                    if ((bottomControl.getVisibility() == View.VISIBLE) || (titleContainer.getVisibility() == View.VISIBLE)) {
                        updatePlayButton();
                        bottomControl.setVisibility(View.INVISIBLE);
                        titleContainer.setVisibility(View.INVISIBLE);
                    }
                    zoomPercentage.setVisibility(View.GONE);
                    brightnessIcon.setVisibility(View.GONE);
                    brightnessSeek.setVisibility(View.GONE);
                    volumeIcon.setVisibility(View.GONE);
                    volumeSeek.setVisibility(View.GONE);
                    forwardContainer.setVisibility(View.VISIBLE);
                    forwardText.setVisibility(View.VISIBLE);
                    brightnessMode = false;
                    volumeMode = false;
                    seekMode = true;
                    if (diffX > 0) {
                        seekForward(absDiffX);
                    } else if (diffX < 0) {
                        seekBackward(absDiffX);
                    }
                }

                touchX = currentX;
                touchY = currentY;
                break;
        }
        return true;
    }


    /**
     * In fullscreen only quadrants 3 and 4 request sensor landscape; otherwise only 1 and 2
     * request sensor portrait. Any other code keeps the current request.
     */
    public final void setOrientation(int newOrientation) {

        if (fullscreenMode) {
            switch (newOrientation) {
                case 3:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    break;
                case 4:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    break;
            }
        } else {
            switch (newOrientation) {
                case 1:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    break;
                case 2:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    Log.v("CameraActivity", "Orientation = 270");
                    break;
            }
        }
    }

    /**
     * Picks the orientation from the video's shape: 1920x1080 sets fullscreen mode and landscape,
     * 720x1280 sets portrait. Square sizes, and the 0x0 MediaPlayer reports when there is no video
     * size, count as landscape.
     */
    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (width < height) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        } else {
            fullscreenMode = true;
            fullscreenButton.setImageResource(com.quaravia.newvideoplayer.R.mipmap.ic_fullscreen);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        }

    }


    /**
     * Lock and unlock buttons both flip the same static flag, so each works as a toggle;
     * setControlsLock shows which button is usable.
     */
    public class LockClickListener implements View.OnClickListener {
        public void onClick(View v) {
            locked = !locked;
            setControlsLock(locked);

        }
    }

    public class UnlockClickListener implements View.OnClickListener {
        public void onClick(View v) {
            locked = !locked;
            setControlsLock(locked);
        }
    }

    /**
     * The parameter shadows the static field of the same name. Locking slides the controls out,
     * shows the unlock button and the transparent touch overlay, and cancels the hide timer.
     * Unlocking slides them back in and shows noVideoLayout.
     */
    public final void setControlsLock(boolean locked) {
        if (locked) {

            unlockView.setVisibility(View.VISIBLE);
            transparentView.setVisibility(View.VISIBLE);
            updatePlayButton();
            bottomControl.setVisibility(View.INVISIBLE);

            TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, 0.0f, -titleContainer.getHeight());
            animation.setDuration(500);
            animation.setFillAfter(true);
            titleContainer.startAnimation(animation);
            titleContainer.setVisibility(View.INVISIBLE);
            handler.removeCallbacks(hideControlsRunnable);
            controlsContainer.startAnimation(animation);
            controlsContainer.setVisibility(View.GONE);
            noVideoLayout.startAnimation(animation);
            noVideoLayout.setVisibility(View.GONE);

        } else {
            transparentView.setVisibility(View.GONE);
            unlockView.setVisibility(View.GONE);
            updatePlayButton();
            playButton.setVisibility(View.VISIBLE);
            bottomControl.setVisibility(View.VISIBLE);
            slideAnimation = new TranslateAnimation(0.0f, 0.0f, -titleContainer.getHeight(), 0.0f);
            slideAnimation.setDuration(500);
            slideAnimation.setFillAfter(true);
            titleContainer.startAnimation(slideAnimation);
            titleContainer.setVisibility(View.VISIBLE);
            handler.removeCallbacks(hideControlsRunnable);
            controlsContainer.startAnimation(slideAnimation);
            controlsContainer.setVisibility(View.VISIBLE);
            noVideoLayout.startAnimation(slideAnimation);
            noVideoLayout.setVisibility(View.VISIBLE);
        }
    }


    public class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            onBackPressed();
        }
    }

    /**
     * Moves to the previous index. Example: at position 0 it becomes -1, fails the check and
     * leaves through onBackPressed. Any exception shows an error dialog whose OK or cancel moves
     * back one more index and prepares it.
     */
    public class PreviousClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            try {

                handler.removeCallbacks(hideControlsRunnable);
                handler.postDelayed(hideControlsRunnable, controlsTimeout);

                if (exitOnComplete) {
                    exitOnComplete = false;
                    finish();
                } else {
                    updatePlayButton();
                    position = position - 1;
                    if ((position >= 0) && (videoList.size() > 0) && (!PlayerState.isReady)) {
                        mediaPlayer.reset();
                        mediaPlayer.setDataSource(videoList.get(position).path);
                        mediaPlayer.prepare();
                        mediaPlayer.start();
                        progressSeek.setProgress(0);
                        progressSeek.setMax(mediaPlayer.getDuration());
                        progressSeek1.setProgress(0);
                        progressSeek1.setMax(mediaPlayer.getDuration());
                        titleView.setText(videoList.get(position).name);
                        new Thread(VideoPlayActivity1.this).start();
                    } else {
                        onBackPressed();
                    }
                }
            } catch (Exception ex) {
                AlertDialog.Builder builder = new AlertDialog.Builder(VideoPlayActivity1.this);
                builder.setTitle(videoList.get(position).name);
                builder.setMessage("This video can't play1");
                builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    position = position - 1;
                                    if (position >= 0) {

                                        mediaPlayer.reset();
                                        mediaPlayer.setDataSource(videoList.get(position).path);

                                        Log.d(logTag, "intentData: " + position + "     " + videoList.get(position).path);

                                        mediaPlayer.setDisplay(surfaceHolder);
                                        mediaPlayer.prepare();
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                surfaceView.requestFocus();

                                progressSeek.setProgress(0);
                                progressSeek1.setProgress(0);
                                progressSeek.setMax(mediaPlayer.getDuration());
                                progressSeek1.setMax(mediaPlayer.getDuration());
                                new Thread(VideoPlayActivity1.this).start();
                                updatePlayButton();


                            }
                        }
                );

                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        Log.e("dialogcancle", "dialogcancle");
                        try {
                            position = position - 1;
                            if (position >= 0) {

                                mediaPlayer.reset();
                                mediaPlayer.setDataSource(videoList.get(position).path);
                                Log.d(logTag, "intentData: " + position + "     " + videoList.get(position).path);

                                mediaPlayer.setDisplay(surfaceHolder);
                                mediaPlayer.prepare();

                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        surfaceView.requestFocus();

                        progressSeek.setProgress(0);
                        progressSeek1.setProgress(0);
                        progressSeek.setMax(mediaPlayer.getDuration());
                        progressSeek1.setMax(mediaPlayer.getDuration());
                        new Thread(VideoPlayActivity1.this).start();
                        updatePlayButton();


                    }
                });
                builder.show();
            }


        }
    }


    /**
     * Moves to the next index and starts it at once. Past the end, or when PlayerState.isReady is
     * true, it leaves through onBackPressed. A load failure shows showPlayError, which moves one
     * index further.
     */
    public class NextClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            try {
                handler.removeCallbacks(hideControlsRunnable);
                handler.postDelayed(hideControlsRunnable, controlsTimeout);

                if (exitOnComplete) {
                    exitOnComplete = false;
                    finish();
                } else {
                    updatePlayButton();
                    position = position + 1;

                    if ((videoList.size() > position) && (!PlayerState.isReady)) {
                        mediaPlayer.reset();
                        mediaPlayer.setDataSource(videoList.get(position).path);
                        mediaPlayer.prepare();
                        mediaPlayer.start();
                        progressSeek.setProgress(0);
                        progressSeek.setMax(mediaPlayer.getDuration());
                        progressSeek1.setProgress(0);
                        progressSeek1.setMax(mediaPlayer.getDuration());
                        titleView.setText(videoList.get(position).name);

                        new Thread(VideoPlayActivity1.this).start();
                    } else {
                        onBackPressed();
                    }
                }
            } catch (Exception ex) {
                showPlayError();
            }

        }
    }


    /**
     * Leaving fullscreen clears the flag, asks for sensor portrait and returns to the native video
     * size. Entering fits the video to the current metrics, measured before the rotation, as
     * scaleLayout's fit step does, then sets fullscreen and sensor landscape.
     */
    public class FullscreenClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            handler.removeCallbacks(hideControlsRunnable);
            handler.postDelayed(hideControlsRunnable, controlsTimeout);
            if (fullscreenMode) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                fullscreenMode = false;
                fullscreenButton.setImageResource(R.mipmap.ic_fullscreen);

                try {
                    int videoWidth = mediaPlayer.getVideoWidth();
                    int videoHeight = mediaPlayer.getVideoHeight();
                    videoLayoutParams.width = videoWidth;
                    videoLayoutParams.height = videoHeight;
                    surfaceView.resize(videoWidth, videoHeight);
                    surfaceView.invalidate();
                } catch (Exception ex) {

                }

            } else {
                int videoWidth = mediaPlayer.getVideoWidth();
                int videoHeight = mediaPlayer.getVideoHeight();
                Log.e("TAG", "setVideDisplay: " + videoWidth + " ?? " + videoHeight);

                float videoProportion = (float) videoWidth / videoHeight;

                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);

                int screenWidth = dm.widthPixels;
                int screenHeight = dm.heightPixels;
                float screenProportion = (float) screenWidth / screenHeight;


                if (videoProportion > screenProportion) {
                    videoLayoutParams.width = screenWidth;
                    videoLayoutParams.height = (int) ((float) screenWidth / videoProportion);
                } else {
                    videoLayoutParams.width = (int) (videoProportion * (float) screenHeight);
                    videoLayoutParams.height = screenHeight;
                }
                surfaceView.resize(videoLayoutParams.width, videoLayoutParams.height);
                surfaceView.invalidate();
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                fullscreenMode = true;
                fullscreenButton.setImageResource(R.mipmap.ic_fullscreen);

            }
        }
    }


    /**
     * User drags seek the player to the bar's millisecond value. Every change, including
     * updateProgress's setProgress on each tick, calls savePlaybackState, so the position is saved
     * about once a second while playing.
     */
    public class SeekListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            try {
                if (mediaPlayer != null) {
                    if (fromUser) {
                        handler.removeCallbacks(hideControlsRunnable);
                        handler.postDelayed(hideControlsRunnable, controlsTimeout);
                        Log.e("progressdvvvddsdsdsdsv", String.valueOf(progress));
                        int totalduration = mediaPlayer.getDuration();
                        int currentduration = mediaPlayer.getCurrentPosition();
                        Log.e("musictimeghsufeghh", String.valueOf(totalduration + "  " + currentduration));

                        mediaPlayer.seekTo(progress);

                        currentTime.setText(TimeFormatter.format(currentduration));
                    }
                    savePlaybackState(position);
                }
            } catch (Exception e) {
                Log.e("seek bar", "" + e);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            handler.removeCallbacks(hideControlsRunnable);
            handler.postDelayed(hideControlsRunnable, controlsTimeout);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

            handler.removeCallbacks(hideControlsRunnable);
            handler.postDelayed(hideControlsRunnable, controlsTimeout);
        }
    }


    /**
     * A named TypeToken subclass keeps the generic type List<VideoInfo> at runtime, which Gson
     * needs to deserialize a JSON array into typed VideoInfo objects.
     */
    public class ListTypeHolder extends com.google.gson.reflect.TypeToken<List<VideoInfo>> {
    }


}
