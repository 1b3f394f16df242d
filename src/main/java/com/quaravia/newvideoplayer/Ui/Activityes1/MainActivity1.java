/*
 * Shows the device's videos grouped by folder in a one-column list, with a toolbar search box that
 * starts playback of a chosen video and two adaptive banner ads. onCreate builds the views and
 * calls requestStoragePermissions; once the permissions are held, a PermissionRequester is created
 * with this activity as its loadListener. onMediaLoaded then copies the scanned FolderData
 * collections and calls updateAlbums, which turns each folder bucket into an AlbumItem, stores the
 * albums in the shared PlayerState.playlist and binds the list and suggestion adapters. The static
 * albumAdapter and PlayerState.playlist are read again by onBackPressed. Nested comparators sort
 * VideoInfo or FolderItem objects by name, path, duration, size, date or resolution.
 */
package com.quaravia.newvideoplayer.Ui.Activityes1;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaravia.newvideoplayer.R;
import com.quaravia.newvideoplayer.widgets1.ClearableAutoCompleteTextView;
import com.quaravia.newvideoplayer.widgets1.CustomTextView;

import app.player.NetworkChecker;
import app.player.PlayerState;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import listeners.DialogOkListener;
import videolist.adapters.AlbumAdapter;
import videolist.adapters.SuggestionAdapter;
import app.media.FolderData;
import app.media.FolderScanner;
import app.media.PermissionRequester;
import models.AlbumItem;
import models.FolderItem;
import models.VideoInfo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class MainActivity1 extends AppCompatActivity implements FolderScanner.ScanListener {

    /**
     * Static, so it outlives this instance. onCreate sets it first with the one-argument
     * constructor, so onBackPressed has an adapter to read before any media has loaded;
     * updateAlbums replaces it with the populated one.
     */
    public static AlbumAdapter albumAdapter;

    public Context context;
    public PermissionRequester permissionRequester;
    public FolderData folderData;
    public ArrayList<String> folderKeys = new ArrayList<String>();
    public NetworkChecker networkChecker;
    public ArrayList<VideoInfo> videos;
    public ClearableAutoCompleteTextView searchBox;
    public RecyclerView albumRecyclerView;
    public ProgressBar loader;
    public SuggestionAdapter suggestionAdapter;
    /**
     * Backs the search suggestions (filled in updateAlbums) and is later reused as the play list
     * sent to the player when a suggestion is tapped.
     */
    public ArrayList<VideoInfo> selectedVideos;
    public ImageView searchIcon;
    public CustomTextView titleView;
    public Toolbar toolbar;
    public AdView topAdView, bottomAdView;
    public FrameLayout topAdContainer, bottomAdContainer;

    /**
     * Scan callback. It refills the three working collections from the freshly scanned ones before
     * calling updateAlbums, because updateAlbums reads itemsByBucket and filteredItems rather than
     * the raw scan results.
     */
    @Override
    public void onMediaLoaded(FolderData folderData) {
        this.folderData = folderData;

        if (this.folderData.sourcePaths == null) {

        } else {
            // Clearing before addAll replaces the old contents instead of appending to them, so a
            // repeated scan does not double the entries.
            this.folderData.sourcePaths.clear();
        }
        this.folderData.sourcePaths.addAll(this.folderData.paths);

        if (this.folderData.itemsByBucket == null) {
        } else {
            this.folderData.itemsByBucket.clear();
        }
        this.folderData.itemsByBucket.putAll(this.folderData.itemsByFolder);
        if (this.folderData.filteredItems == null) {
        } else {
            this.folderData.filteredItems.clear();
        }
        this.folderData.filteredItems.addAll(this.folderData.items);


        HashMap<String, List<VideoInfo>> folders = this.folderData.itemsByBucket;

        for (String key : folders.keySet()) {
            if (key.endsWith("/VSMP")) {
                List<VideoInfo> videoInfoList = folders.get(key);

                break;
            }
        }


        // Must run after the copies above so the albums reflect this scan.
        updateAlbums();


    }


    @Override
    public void onBackPressed() {
        // Outside selection mode, back behaves normally and closes the activity. In selection
        // mode, back never finishes the activity; it only leaves selection mode when the playlist
        // has albums.
        if (albumAdapter.selectionMode == false)
            super.onBackPressed();

        else {
            if (PlayerState.playlist.size() > 0) {
                albumAdapter.selectionMode = false;
                // A fresh SparseBooleanArray drops every checked position at once, and
                // notifyDataSetChanged redraws the rows without their selection marks.
                albumAdapter.selectedItems = new SparseBooleanArray();
                albumAdapter.notifyDataSetChanged();


            }


        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The layout must be inflated before any findViewById below, and setupToolbar must run
        // before updateAlbums because updateAlbums uses searchBox, which setupToolbar assigns.
        setContentView(R.layout.activity_main);

        context = MainActivity1.this;


        networkChecker = new NetworkChecker(getApplicationContext());
        networkChecker.isNetworkConnected();



        setupToolbar(R.string.app_name1, false);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        topAdContainer = (FrameLayout) findViewById(R.id.ad_view_container);
        // Posting defers ad setup until onCreate has returned and the container is attached. Both
        // posts call the same method, and the null check at the top of setupBannerAds makes the
        // second call return without creating a second pair of ad views.
        topAdContainer.post(new Runnable() {
            @Override
            public void run() {
                MainActivity1.loadAds(MainActivity1.this);
            }
        });

        bottomAdContainer = (FrameLayout) findViewById(R.id.ad_view_container1);
        bottomAdContainer.post(new Runnable() {
            @Override
            public void run() {
                MainActivity1.loadAds(MainActivity1.this);
            }
        });

        videos = new ArrayList<VideoInfo>();
        selectedVideos = new ArrayList<VideoInfo>();
        loader = (ProgressBar) findViewById(R.id.images_loader);

        LinearLayout noMediaLayout = (LinearLayout) findViewById(R.id.noMediaLayout);
        albumRecyclerView = (RecyclerView) findViewById(R.id.album_recyclerview);
        albumRecyclerView.setHasFixedSize(true);
        albumRecyclerView.setItemViewCacheSize(20);
        albumRecyclerView.setDrawingCacheEnabled(true);
        albumRecyclerView.setDrawingCacheQuality(RecyclerView.DRAWING_CACHE_QUALITY_HIGH);

        // A span count of 1 makes the grid behave as a single vertical column of album rows.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(context, 1);
        albumRecyclerView.setLayoutManager(mLayoutManager);
        albumAdapter = new AlbumAdapter(MainActivity1.this);
        // On success, this creates the PermissionRequester right away. Otherwise the system dialog
        // answers in onRequestPermissionsResult.
        requestStoragePermissions();


    }


    /**
     * Only the first result decides whether loading starts. For example, with
     * WRITE_EXTERNAL_STORAGE granted and READ_PHONE_STATE denied, the requester is still created.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions,
                grantResults);
        Log.e("requestcode", String.valueOf(grantResults));

        // An empty permissions array means the request was interrupted, so no loading starts.
        if (permissions.length < 1) {
        } else {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                permissionRequester = new PermissionRequester(this, 3);
                permissionRequester.loadListener = this;
            }
        }


        // Runs whatever the storage result was. On Android 6.0 and later, without the system
        // write-settings grant, it shows a dialog the user cannot cancel; its OK button is handled
        // by DialogOkListener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(this)) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setTitle("Important!");
            builder.setCancelable(false);
            builder.setMessage("Need write setting permission to set screen brightnes, screen rotation, sound profile in video plyer & cutter");
            builder.setPositiveButton("OK", new DialogOkListener(MainActivity1.this));


            builder.show();
        }
    }

    /**
     * Builds one AlbumItem per bucket key, taking the bucket name and path from the bucket's first
     * video, so each list in itemsByBucket must hold at least one entry or get(0) throws. Album
     * order follows HashMap iteration order, which is not sorted.
     */
    public void updateAlbums() {


        folderKeys = new ArrayList<String>();
        folderKeys.addAll(folderData.itemsByBucket.keySet());


        HashMap<String, String> albumKeyMap = new HashMap<String, String>();

        HashMap<String, List<VideoInfo>> folders = folderData.itemsByBucket;

        List<AlbumItem> albumItems = new ArrayList<AlbumItem>();
        for (String key : folders.keySet()) {
            List<VideoInfo> videoInfoList = folders.get(key);
            ArrayList<VideoInfo> videoInfoArrayList = new ArrayList<VideoInfo>();
            videoInfoArrayList.addAll(videoInfoList);

            AlbumItem albumItem = new AlbumItem();
            albumItem.videos = videoInfoArrayList;

            albumItem.bucketName = videoInfoList.get(0).bucket;
            String folderName = videoInfoList.get(0).bucket;
            String dt = String.valueOf(videoInfoList.size());
            albumItem.path = videoInfoList.get(0).path;
            albumItems.add(albumItem);

        }

        // Assigning a new list rather than clearing the old one means any holder of the previous
        // playlist reference keeps the old albums.
        PlayerState.playlist = new ArrayList<AlbumItem>();

        if (PlayerState.playlist.size() > 0) {
            PlayerState.playlist.clear();

        }
        PlayerState.playlist.addAll(albumItems);
        loader.setVisibility(View.GONE);
        // A new adapter is created over the rebuilt playlist and set on the RecyclerView, which
        // replaces the placeholder adapter made in onCreate.
        albumAdapter = new AlbumAdapter(this, context, PlayerState.playlist);
        albumRecyclerView.setAdapter(albumAdapter);
        albumAdapter.notifyDataSetChanged();


        //search box settings here

        videos = new ArrayList<VideoInfo>();
        // The suggestions come from filteredItems, which onMediaLoaded filled with every scanned
        // video.
        selectedVideos.addAll(folderData.filteredItems);
        suggestionAdapter = new SuggestionAdapter(getApplicationContext(), selectedVideos);
        searchBox.setAdapter(suggestionAdapter);

    }


    /**
     * Returns true when loading can start immediately: before Android 6.0, where install-time
     * permissions apply, or when both storage write and phone state are already granted. Otherwise
     * it asks for the missing ones with request code 1 and returns false.
     */
    public boolean requestStoragePermissions() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            permissionRequester = new PermissionRequester(this, 3);
            permissionRequester.loadListener = this;
            return true;
        }
        else {

            if ((ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {

                permissionRequester = new PermissionRequester(this, 3);
                permissionRequester.loadListener = this;
                return true;
            } else {
                List<String> missingPermissionList = new ArrayList<String>();
                List<String> permissionDescriptions = new ArrayList<String>();

                // collectMissingPermission adds the permission to the list whenever it is missing.
                // It returns false only when it is missing and no rationale is to be shown, and
                // only then is a description recorded.
                if (!this.collectMissingPermission(missingPermissionList, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    permissionDescriptions.add("Read Storage");
                }

                if (!this.collectMissingPermission(missingPermissionList, Manifest.permission.READ_PHONE_STATE)) {
                    permissionDescriptions.add("Phone state");
                }


                // Both branches send the same request; they differ only in whether descriptions
                // were collected. The loop bound of 1 makes the first branch run exactly once.
                if (missingPermissionList.size() > 0) {
                    if (permissionDescriptions.size() > 0) {
                        for (int i = 0; i < 1; i++) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                String[] missingPermissions = new String[missingPermissionList.size()];
                                missingPermissions = missingPermissionList.toArray(missingPermissions);

                                this.requestPermissions(missingPermissions, 1);
                            }
                        }

                    } else {
                        Log.e("outsiceforloop0", "forloop");
                        String[] missingPermissions = new String[missingPermissionList.size()];
                        missingPermissions = missingPermissionList.toArray(missingPermissions);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            this.requestPermissions(missingPermissions, 1);
                        }
                    }
                }


                return false;
            }
        }
    }


    /**
     * Creates the top and bottom banners once, sharing one AdRequest and one size. The width
     * passed to AdSize is in dp: for example, 1080 pixels at density 2.625 gives (int)(1080 /
     * 2.625) = 411, and the anchored adaptive size is computed for that width in the current
     * orientation.
     */
    public final void setupBannerAds() {
        if (topAdView != null) return;
        topAdView = new AdView(this);
        bottomAdView = new AdView(this);
        topAdView.setAdUnitId(getString(R.string.admob_banner));
        bottomAdView.setAdUnitId(getString(R.string.admob_banner));
        // The ad views must be added to their containers, which onCreate assigned, before loadAd
        // is called.
        topAdContainer.addView(topAdView);
        bottomAdContainer.addView(bottomAdView);
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        AdRequest adRequest = builder.build();

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);

        topAdView.setAdSize(adSize);
        bottomAdView.setAdSize(adSize);

        topAdView.loadAd(adRequest);
        bottomAdView.loadAd(adRequest);
    }

    public static void loadAds(MainActivity1 activity) {
        activity.setupBannerAds();
    }

    /**
     * Assigns toolbar, titleView, searchIcon and searchBox; later methods use these without null
     * checks, so this must run before updateAlbums or any search action. When subTitle is true the
     * back-arrow home button is shown.
     */
    public void setupToolbar(int title, boolean subTitle) {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleView = (CustomTextView) toolbar.findViewById(R.id.tv_tital);
        titleView.setText(getResources().getString(title));

        setSupportActionBar(toolbar);


        toolbar.setOverflowIcon(ContextCompat.getDrawable(this, R.drawable.ic_overflow));


        searchIcon = (ImageView) toolbar.findViewById(R.id.search_icon);
        searchBox = (ClearableAutoCompleteTextView) toolbar.findViewById(R.id.search_box);
        searchBox.setVisibility(View.GONE);
        // Tapping the box's clear control empties the text but leaves search mode open;
        // toggleSearch(true) is what closes it.
        searchBox.setOnClearListener(new ClearTextListener());


        // In search mode toggleSearch(false) enables the up arrow, so tapping it closes search and
        // restores the title.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSearch(true);
            }
        });

        getSupportActionBar().setDisplayShowTitleEnabled(false);

        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);


        ActionBar supportActionBar = getSupportActionBar();
        if (subTitle) {
            supportActionBar.setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);


        } else {

            supportActionBar.setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(false);


        }

        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                toggleSearch(false);
            }
        });
        searchBox.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                toggleSearch(true);
                return false;
            }
        });


        // Plays the tapped suggestion first and then every current suggestion after it. For
        // example, with suggestions [A, B, A] and a tap on B, the player receives [B, A, B]: B
        // first, then the suggestions with the repeated A removed. Position 0 in the intent
        // therefore starts with the tapped video.
        searchBox.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Log.e("positionofsearch", String.valueOf(videos));


                // The returned filter is not used; the tapped item is read from
                // suggestionAdapter.items at the clicked position.
                suggestionAdapter.getFilter();


                VideoInfo videoInfo = suggestionAdapter.items.get(position);


                if (selectedVideos.size() > 0) {

                    selectedVideos.clear();


                }

                selectedVideos.add(videoInfo);
                selectedVideos.addAll(hideDuplicates(suggestionAdapter.items));


                Intent intent = new Intent(MainActivity1.this, VideoPlayActivity1.class);
                intent.putExtra("position", 0);
                intent.putExtra("data", selectedVideos);
                intent.putExtra("type", "file");
                // The result for request code 200 arrives in onActivityResult, which only forwards
                // it to super.
                startActivityForResult(intent, 200);
                PlayerState.isReady = true;


                // Closes search by hand in the same way as toggleSearch(true), but leaves the
                // up-arrow state unchanged.
                searchBox.setVisibility(View.GONE);
                searchIcon.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.VISIBLE);


                //hide keyboard programatically


                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
                searchBox.setText("");


            }
        });


    }

    /**
     * true closes search: it clears the text, shows the title and search icon, hides the box and
     * keyboard, and disables the up arrow. false opens search: it hides the title and icon, shows
     * and focuses the box, and asks for the keyboard.
     */
    public void toggleSearch(boolean reset) {
        if (reset) {
            //this is a reset so clear the text from the searchbox
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(false);
            searchBox.setText("");
            titleView.setVisibility(View.VISIBLE);
            searchBox.setVisibility(View.GONE);
            searchIcon.setVisibility(View.VISIBLE);


            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);


        } else {

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            searchIcon.setVisibility(View.GONE);
            searchBox.setVisibility(View.VISIBLE);
            // Focus has to be on the box before showSoftInput, because the keyboard is only shown
            // for a view that has focus.
            searchBox.requestFocus();
            titleView.setVisibility(View.GONE);
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.showSoftInput(searchBox, InputMethodManager.SHOW_IMPLICIT);
        }
    }


    /**
     * A LinkedHashSet keeps the first occurrence of each VideoInfo in its original order, using
     * VideoInfo's equals and hashCode to decide what counts as the same video. The result is a new
     * list, so the input list is left unchanged.
     */
    private ArrayList<VideoInfo> hideDuplicates(List<VideoInfo> videoslist) {
        Set<VideoInfo> myMap = new LinkedHashSet<VideoInfo>();
        Set<VideoInfo> duplicates = new HashSet<VideoInfo>();


        for (VideoInfo e : videoslist) {
            if (!myMap.add(e)) {
                duplicates.add(e);
            }


        }

        ArrayList<VideoInfo> newVideoList = new ArrayList<VideoInfo>();
        newVideoList.addAll(myMap);

        return newVideoList;

    }


    /**
     * Below Android 6.0 this always returns true and adds nothing, since runtime permissions do
     * not exist there.
     */
    public final boolean collectMissingPermission(List<String> missingPermissionList, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (this.checkSelfPermission(permission)
                    != PackageManager.PERMISSION_GRANTED) {
                missingPermissionList.add(permission);

                // Returns false when the user has not been shown a reason for this permission,
                // including the first time it is asked; returns true when a rationale should be
                // shown.
                if (!this.shouldShowRequestPermissionRationale(permission)) {
                    return false;
                }
            }
        }

        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Inner, non-static class, so it can reach the activity's searchBox.
     */
    public class ClearTextListener implements ClearableAutoCompleteTextView.OnClearListener {

        @Override
        public void onClear() {
            searchBox.setText("");
        }
    }


    /**
     * Ascending by name, ignoring case.
     */
    public static class NameComparator implements java.util.Comparator {
        public int compare(Object obj1, Object obj2) {
            VideoInfo info1 = (VideoInfo) obj1;
            VideoInfo info2 = (VideoInfo) obj2;
            return info1.name.compareToIgnoreCase(info2.name);
        }
    }

    /**
     * Descending by name, ignoring case: the arguments are swapped compared with NameComparator.
     */
    public static class ReverseNameComparator implements java.util.Comparator {
        public int compare(Object obj1, Object obj2) {
            VideoInfo info1 = (VideoInfo) obj1;
            VideoInfo info2 = (VideoInfo) obj2;
            return info2.name.compareToIgnoreCase(info1.name);
        }
    }

    /**
     * Longest duration first: a positive result places info1 after info2 when info2 is longer.
     */
    public static class DurationComparator implements java.util.Comparator {
        public int compare(Object obj1, Object obj2) {
            VideoInfo info1 = (VideoInfo) obj1;
            VideoInfo info2 = (VideoInfo) obj2;
            return info2.duration - info1.duration;
        }
    }

    /**
     * Ascending by full path, ignoring case, so videos in the same folder sort next to each other.
     */
    public static class PathComparator implements java.util.Comparator {
        public int compare(Object obj1, Object obj2) {
            VideoInfo info1 = (VideoInfo) obj1;
            VideoInfo info2 = (VideoInfo) obj2;
            return info1.path.compareToIgnoreCase(info2.path);
        }
    }

    /**
     * Largest file first. The size is stored as a string, so a value that is not a number makes
     * parseLong throw NumberFormatException.
     */
    public static class SizeComparator implements java.util.Comparator {
        public int compare(Object obj1, Object obj2) {
            VideoInfo info1 = (VideoInfo) obj1;
            VideoInfo info2 = (VideoInfo) obj2;
            return Long.compare(Long.parseLong(info2.size), Long.parseLong(info1.size));
        }
    }

    /**
     * Newest dateTaken first, using explicit comparisons that return -1, 1 or 0.
     */
    public static class DateComparator implements java.util.Comparator {
        public int compare(Object obj1, Object obj2) {
            VideoInfo info1 = (VideoInfo) obj1;
            VideoInfo info2 = (VideoInfo) obj2;
            if (info1.dateTaken > info2.dateTaken) return -1;
            else if (info1.dateTaken < info2.dateTaken) return 1;
            return 0;
        }
    }

    /**
     * Sorts FolderItem, not VideoInfo, ascending by name ignoring case; passing VideoInfo objects
     * here makes the cast fail with ClassCastException.
     */
    public static class FolderComparator implements java.util.Comparator {
        public int compare(Object obj1, Object obj2) {
            FolderItem folder1 = (FolderItem) obj1;
            FolderItem folder2 = (FolderItem) obj2;
            return folder1.name.compareToIgnoreCase(folder2.name);
        }
    }

    /**
     * Largest pixel area first. For example, comparing 1280x720 (921600) with 1920x1080 (2073600)
     * returns 2073600 - 921600 = 1152000, which is positive, so the 1080p video sorts first.
     */
    public static class ResolutionComparator implements java.util.Comparator {
        public int compare(Object obj1, Object obj2) {
            VideoInfo info1 = (VideoInfo) obj1;
            VideoInfo info2 = (VideoInfo) obj2;
            Log.e("sortingresolution", String.valueOf((info2.width * info2.height) - (info1.width * info1.height)));
            return (info2.width * info2.height) - (info1.width * info1.height);
        }
    }


}
