/*
 * Shows a two-column grid of the videos handed over in the launching Intent's "FilesList" extra,
 * held in the static videoFiles list, along with two adaptive banner ads and an interstitial ad.
 * The toolbar menu offers two choosers. The sort chooser saves its choice under "selected_index",
 * sorts videoFiles in place through sortList and refreshes the adapter. The fields chooser stores
 * its selection as a colon-joined string under "multiselected_index", and ApplySettingsTask turns
 * that string into per-field preferences once the chooser's positive action fires. openPlayer
 * starts VideoPlayActivity1 with request code 200 and then shows the interstitial if one has
 * loaded.
 */
package com.quaravia.newvideoplayer.Ui.Activityes1;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaravia.newvideoplayer.R;
import com.quaravia.newvideoplayer.widgets1.ClearableAutoCompleteTextView;
import com.quaravia.newvideoplayer.widgets1.CustomTextView;

import models.VideoInfo;

import app.player.NetworkChecker;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;


import prefs.PreferenceHelper;

import s0.b_2;
import s0.g_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Random;

public class VideoListActivity11 extends AppCompatActivity {
    public FrameLayout adContainer;
    public FrameLayout adContainerSecond;
    /**
     * Replaced by the "group_pos" extra in onCreate, where it is passed through Integer.valueOf,
     * so whenever the Intent carries extras it must hold numeric text there.
     */
    public String groupPosition = "0";
    public Context context;
    public InterstitialAd interstitialAd;
    public videolist.adapters.VideoGridAdapter listAdapter;
    public NetworkChecker networkChecker;
    public RecyclerView recyclerView;
    public AdView bannerAdView;
    public AdView bannerAdViewSecond;
    /**
     * The six field flags are reset to false each time the fields menu item is chosen, and
     * ApplySettingsTask sets only the ones whose index appears in the stored selection, so the
     * task depends on that reset having run first.
     */
    public boolean sizeEnabled;
    public boolean thumbnailEnabled;
    public boolean lengthEnabled;
    public boolean fileExtensionEnabled;
    public boolean resolutionEnabled;
    public boolean locationEnabled;
    public ClearableAutoCompleteTextView searchBox;
    public Toolbar toolbar;
    public ImageView searchIcon;


    /**
     * Builds a fresh request each time it is called; onCreate calls it once, right after the
     * listener is attached.
     */
    public static void loadInterstitialAd(VideoListActivity11 activity) {
        activity.interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * In selection mode the back action clears the selection instead of closing the screen; if
     * videoFiles is empty in that mode, the press is consumed and nothing happens.
     */
    public void onBackPressed() {
        if (!this.listAdapter.selectionMode) {
            super.onBackPressed();
        } else if (videoFiles.size() > 0) {
            this.listAdapter.clearSelection();
        }
    }

    public void onCreate(Bundle bundle) {

        super.onCreate(bundle);
        setContentView(R.layout.fragment_video_list);
        context = getApplicationContext();

        // The interstitial is created and requested at startup so it has time to load before
        // openPlayer checks isLoaded.
        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        this.interstitialAd.setAdListener(new listeners.InterstitialListener(this));
        loadInterstitialAd(this);

        setupToolbar(false);


        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        this.adContainer = (FrameLayout) findViewById(R.id.ad_view_container);
        // Posting to the container defers the banner load until after layout, when the window
        // metrics used for the adaptive size are available.
        this.adContainer.post(new Runnable() {
            public void run() {
                loadBannerAdsFor(VideoListActivity11.this);
            }
        });


        this.adContainerSecond = (FrameLayout) findViewById(R.id.ad_view_container1);
        // Both posted runnables call the same loader, which returns early once bannerAdView is
        // set, so whichever runs first creates and loads both banners.
        this.adContainerSecond.post(new Runnable() {
            public void run() {
                loadBannerAdsFor(VideoListActivity11.this);
            }
        });

        ProgressBar progressBar = (ProgressBar) findViewById(R.id.images_loader);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.noMediaLayout);

        this.recyclerView = (RecyclerView) findViewById(R.id.Image_recyclerview2);
        // The grid stays hidden until the adapter has been attached further down.
        this.recyclerView.setVisibility(View.GONE);
        this.networkChecker = new NetworkChecker(getApplicationContext());
        Boolean valueOf = Boolean.valueOf(this.networkChecker.isNetworkConnected());
        ArrayList arrayList = new ArrayList();
        Bundle extras;


            // Any exception while reading extras is swallowed, and because videoFiles is static, a
            // launch without extras keeps whatever list was last assigned.
            try {
                extras = getIntent().getExtras();
                if (extras != null) {
                    videoFiles = new ArrayList<>();

                    videoFiles = (ArrayList) extras.getSerializable("FilesList");
                    groupPosition = extras.getString("group_pos");
                    String string2 = extras.getString("bucket_id");
                }
            }catch (Exception e){}

        Log.e("TAG", "lin_video_cutter: " + videoFiles.size()+""+" ?? "+""+groupPosition);


        int size = arrayList.size();

        this.recyclerView.setLayoutManager(new GridLayoutManager(this.context, 2));
        ArrayList<VideoInfo> arrayList1 = videoFiles;
        // The adapter receives the very list object held in videoFiles; SortChoiceCallback sorts
        // that object in place and then notifies the adapter.
        this.listAdapter = new videolist.adapters.VideoGridAdapter(this, this.context, arrayList1, Integer.valueOf(this.groupPosition));
        this.recyclerView.setAdapter(this.listAdapter);
        this.recyclerView.setVisibility(View.VISIBLE);

        final Random rand = new Random();

        // The random value is only logged.
        int random_num = rand.nextInt(3);
        Log.e("TAG", "run: "+random_num );


    }


    /**
     * Always returns the superclass result, even for the items handled here.
     */
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int i;
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (menuItem.getItemId() == R.id.sort_by) {
            g_2.a_2 builder = new g_2.a_2(this);
            builder.b = "Sort by";
            builder.a(R.array.sort_by);
            // The saved sort index is passed to the chooser so the current choice is preselected.
            int selectedIndex = PreferenceHelper.getInt(context, "selected_index");
            VideoListActivity11.SortChoiceCallback sortChoiceCallback = new VideoListActivity11.SortChoiceCallback();
            builder.K = selectedIndex;
            builder.B = sortChoiceCallback;
            builder.C = null;
            new g_2(builder).show();
        } else if (menuItem.getItemId() == R.id.fields) {
            this.thumbnailEnabled = false;
            this.lengthEnabled = false;
            this.fileExtensionEnabled = false;
            this.resolutionEnabled = false;
            this.locationEnabled = false;
            this.sizeEnabled = false;

            // The stored string ends with a colon, for example "0:1:5:", and String.split drops
            // trailing empty strings, giving ["0","1","5"] and then {0,1,5} as the preselected
            // indices.
            String array[] = PreferenceHelper.getString(getApplicationContext(), "multiselected_index").split(":");
            Integer[] tmpArray = new Integer[array.length];

            for (i = 0; i < array.length; i++) {
                if (array[i] != null) {
                    tmpArray[i] = Integer.parseInt(array[i]);
                }
            }
                g_2.a_2 fieldsBuilder = new g_2.a_2(this);
                fieldsBuilder.b = "Fields";
                fieldsBuilder.a(R.array.fields);
                // FieldsSelectionCallback records each change to the selection, and
                // FieldsPositiveCallback applies the stored selection when confirmed.
                VideoListActivity11.FieldsSelectionCallback fieldsCallback = new FieldsSelectionCallback();
                fieldsBuilder.L = tmpArray;
                fieldsBuilder.B = null;
                fieldsBuilder.C = fieldsCallback;
                fieldsBuilder.w = new FieldsPositiveCallback();
                fieldsBuilder.U = new CancelListener();
                fieldsBuilder.E = true;
                fieldsBuilder.m = "Ok";
                fieldsBuilder.o = "Cancle";
                new g_2(fieldsBuilder).show();

        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Joins the chosen indices with a trailing colon and rewrites the preference after each one,
     * so the last write holds the full string: for [0,3] it writes "0:" and then "0:3:". An empty
     * selection stores "0:1:5" instead.
     */
    public class FieldsSelectionCallback implements g_2.f_2 {
        @Override
        public boolean a(g_2 dialog, Integer[] numArr, CharSequence[] charSequenceArr) {
            StringBuilder sb = new StringBuilder();
            if (numArr.length > 0) {
                for (Integer num : numArr) {
                    sb.append(num);
                    sb.append(":");
                    PreferenceHelper.putString(VideoListActivity11.this.getApplicationContext(), "multiselected_index", sb.toString());
                }
            } else {
                PreferenceHelper.putString(VideoListActivity11.this.getApplicationContext(), "multiselected_index", "0:1:5");
            }
            return true;
        }
    }

    /**
     * Saves the picked position as the new sort index, reorders videoFiles through sortList, which
     * reads that index back, and then redraws the grid.
     */
    public class SortChoiceCallback implements g_2.g_3 {
        @Override
        public boolean a(g_2 dialog, View view, int which, CharSequence text) {
            PreferenceHelper.saveInt(context, "selected_index", which);
            sortList(videoFiles);
            listAdapter.notifyDataSetChanged();
            return true;
        }
    }

    /**
     * Starts ApplySettingsTask to turn the stored selection into field preferences, then dismisses
     * the chooser.
     */
    public class FieldsPositiveCallback implements g_2.j_2 {
        @Override
        public void a(g_2 dialog, b_2 action) {
            new ApplySettingsTask().execute();
            dialog.dismiss();
        }
    }

    /**
     * Cancelling runs no task, while the string FieldsSelectionCallback already wrote stays
     * stored.
     */
    public class CancelListener implements DialogInterface.OnCancelListener {
        @Override
        public void onCancel(DialogInterface dialogInterface) {
        }
    }

    /**
     * doInBackground parses the stored selection off the main thread and writes one preference per
     * field; onPostExecute runs on the main thread, where it is allowed to show the toast and
     * refresh the grid.
     */
    public class ApplySettingsTask extends AsyncTask<Void, Void, Void>
    {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... voidArr) {
            // For "0:3:" the indices are [0,3]: thumbnail and resolution are saved with their own
            // index and their flags set, and the four remaining fields then receive the marker
            // values below.
            String[] split = PreferenceHelper.getString(VideoListActivity11.this.context, "multiselected_index").split(":");
            Integer[] iArr = new Integer[split.length];
            for (int i = 0; i < split.length; i++) {
                if (split[i] != null) {
                    // Indices 0 to 5 map in order to thumbnail, length, extension, resolution,
                    // location and size; any other number is parsed and ignored.
                    iArr[i] = Integer.parseInt(split[i]);

                    if (iArr[i] ==  0) {
                        PreferenceHelper.saveThumbnailField(VideoListActivity11.this.context, "thumbnail", iArr[i]);
                        VideoListActivity11.this.thumbnailEnabled = true;
                    } else if (iArr[i] == 1) {
                        VideoListActivity11.this.lengthEnabled = true;
                        PreferenceHelper.saveLengthField(VideoListActivity11.this.context, "length", iArr[i]);
                    } else if (iArr[i] == 2) {
                        VideoListActivity11.this.fileExtensionEnabled = true;
                        PreferenceHelper.saveExtensionField(VideoListActivity11.this.context, "file_extention", iArr[i]);
                    } else if (iArr[i] == 3) {
                        VideoListActivity11.this.resolutionEnabled = true;
                        PreferenceHelper.saveResolutionField(VideoListActivity11.this.context, "resolution", iArr[i]);
                    } else if (iArr[i] == 4) {
                        VideoListActivity11.this.locationEnabled = true;
                        PreferenceHelper.saveLocationField(VideoListActivity11.this.context, "location", iArr[i]);
                    } else if (iArr[i] == 5) {
                        VideoListActivity11.this.sizeEnabled = true;
                        PreferenceHelper.saveSizeField(VideoListActivity11.this.context, "size", iArr[i]);
                    }
                }
            }

            // Fields that were not selected get their "hidden" marker value
            if (!VideoListActivity11.this.thumbnailEnabled) {
                PreferenceHelper.saveThumbnailField(VideoListActivity11.this.context, "thumbnail", 10);
            }
            if (!VideoListActivity11.this.lengthEnabled) {
                PreferenceHelper.saveLengthField(VideoListActivity11.this.context, "length", 20);
            }
            if (!VideoListActivity11.this.fileExtensionEnabled) {
                PreferenceHelper.saveExtensionField(VideoListActivity11.this.context, "file_extention", 30);
            }
            if (!VideoListActivity11.this.resolutionEnabled) {
                PreferenceHelper.saveResolutionField(VideoListActivity11.this.context, "resolution", 40);
            }
            if (!VideoListActivity11.this.locationEnabled) {
                PreferenceHelper.saveLocationField(VideoListActivity11.this.context, "location", 50);
            }
            if (!VideoListActivity11.this.sizeEnabled) {
                PreferenceHelper.saveSizeField(VideoListActivity11.this.context, "size", 60);
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            Toast.makeText(VideoListActivity11.this.getApplicationContext(), "Data Change", Toast.LENGTH_SHORT).show();
            // The grid is refreshed after the preferences are written, so the adapter sees the new
            // field settings.
            VideoListActivity11.this.listAdapter.notifyDataSetChanged();
        }
    }

    public void onResume() {
        super.onResume();
        // Redraws the grid whenever the screen returns to the foreground, for example after the
        // player started by openPlayer closes.
        this.listAdapter.notifyDataSetChanged();
        Log.i("jj", "onActivityResult: onresume " + listAdapter.getItemCount());
    }
    /**
     * Extras from the supplied bundle are added last, so any key in it with the same name replaces
     * position, group or type. The interstitial is shown after the player has been started.
     */
    public void openPlayer(int position, int group, Bundle bundle) {
        Intent intent = new Intent(this, VideoPlayActivity1.class);
        intent.putExtra("position", position);
        intent.putExtra("group", String.valueOf(group));
        intent.putExtra("type","folder");
        // The shared ready flag is cleared before the player launches.
        app.player.PlayerState.isReady = false;
        intent.putExtras(bundle);
        startActivityForResult(intent, 200);

        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Static, so the list is shared by all instances of this screen and outlives any single one
     * within the process.
     */
    public static ArrayList<VideoInfo> videoFiles = new ArrayList<>();

    public VideoListActivity11() {
        Boolean valueOf = Boolean.valueOf(false);
        sizeEnabled = false;

    }


    /**
     * The null check makes this run only once per instance. The banner width in dp is the screen
     * width in pixels divided by density, for example 1080 px at density 3.0 gives 360 dp, and
     * both banners use that one adaptive size and the same request.
     */
    public final void loadBannerAds() {
        if (this.bannerAdView != null) return;
        this.bannerAdView = new AdView(this);
        this.bannerAdViewSecond = new AdView(this);
        this.bannerAdView.setAdUnitId(getString(R.string.admob_banner));
        this.bannerAdViewSecond.setAdUnitId(getString(R.string.admob_banner));
        this.adContainer.addView(this.bannerAdView);
        this.adContainerSecond.addView(this.bannerAdViewSecond);
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("YOUR_TEST_DEVICE_ID");
        AdRequest adRequest = builder.build();
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        // The anchored adaptive size is computed for the current orientation from that dp width.
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (((float) displayMetrics.widthPixels) / displayMetrics.density));
        this.bannerAdView.setAdSize(adSize);
        this.bannerAdViewSecond.setAdSize(adSize);
        this.bannerAdView.loadAd(adRequest);
        this.bannerAdViewSecond.loadAd(adRequest);
    }

    /**
     * Static wrapper so the posted runnables can call the loader with an activity reference.
     */
    public static void loadBannerAdsFor(VideoListActivity11 videoListActivity11) {
        videoListActivity11.loadBannerAds();
    }

    /**
     * Maps the stored sort index 0 to 6 onto the matching comparator and sorts the list in place;
     * any other value returns without sorting. The preference is read again at each step of the
     * chain.
     */
    public void sortList(ArrayList<VideoInfo> arrayList) {
        Comparator comparator;
        if (PreferenceHelper.getInt(context,"selected_index") == 0) {
            comparator = sorting.VideoComparators.SORT_OPTION_0;
        } else if (PreferenceHelper.getInt(context,"selected_index") == 1) {
            comparator = sorting.VideoComparators.SORT_OPTION_1;
        } else if (PreferenceHelper.getInt(context,"selected_index") == 2) {
            comparator = sorting.VideoComparators.SORT_OPTION_2;
        } else if (PreferenceHelper.getInt(context,"selected_index") == 3) {
            comparator = sorting.VideoComparators.SORT_OPTION_3;
        } else if (PreferenceHelper.getInt(context,"selected_index") == 4) {
            comparator = sorting.VideoComparators.SORT_OPTION_4;
        } else if (PreferenceHelper.getInt(context,"selected_index") == 5) {
            comparator = sorting.VideoComparators.SORT_OPTION_5;
        } else if (PreferenceHelper.getInt(context,"selected_index") != 6) {
            return;
        } else {
            comparator = sorting.VideoComparators.SORT_OPTION_6;
        }
        Collections.sort(arrayList, comparator);
    }

    /**
     * Hides the search icon and box and the built-in title. The flag controls the home/up button,
     * and onCreate passes false, so the screen is left through the separate back view.
     */
    public void setupToolbar(boolean value) {
        toolbar = findViewById(R.id.toolbar);
        CustomTextView customTextView = toolbar.findViewById(R.id.tv_tital);
        setSupportActionBar(this.toolbar);
        this.toolbar.setOverflowIcon(ContextCompat.getDrawable(this, R.drawable.ic_overflow));
        searchIcon = toolbar.findViewById(R.id.search_icon);
        searchBox = toolbar.findViewById(R.id.search_box);
        this.searchIcon.setVisibility(View.GONE);
        this.searchBox.setVisibility(View.GONE);
            getSupportActionBar().setDisplayShowTitleEnabled(false);


        if (value) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        } else {
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(false);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A result with request code 200 comes from the player started by openPlayer; it is only
        // logged.
        if (resultCode == RESULT_OK && requestCode == 200) {
            Log.i("jj", "onActivityResult: imagelistadapter");
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {

        // Clearing first keeps items from being added twice when the menu is rebuilt.
        menu.clear();

            getMenuInflater().inflate(R.menu.menu_filie_list_settings, menu);
            // Makes the my_move group visible.
            menu.setGroupVisible(R.id.my_move,true);

        return super.onCreateOptionsMenu(menu);
    }


    /**
     * Adds nothing to the superclass behaviour.
     */
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }
}
