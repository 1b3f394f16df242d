/*
 * Robolectric tests of the albums screen, MainActivity1, driven through the Phone that
 * Stand.setUp() provides and closed by Stand.tearDown() after each test. They check the folder
 * rows and banners, opening a folder into VideoListActivity11, entering and leaving selection
 * mode, the permission requests with the write-settings prompt, and the search box whose
 * suggestions start VideoPlayActivity1. Several checks read the static MainActivity1.albumAdapter,
 * so they describe the albums screen launched in the same test.
 */
package com.quaravia.newvideoplayer.Ui.Activityes1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.quaravia.newvideoplayer.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.google.android.gms.ads.AdView;
import models.VideoInfo;
import start.EqualizerShadow;
import start.Phone;
import start.Stand;

/** The albums screen on the MediaStore stand-in: folders Movies (clip_one, clip_two) and Camera (VID_0001). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EqualizerShadow.class) // the device's equalizer engine
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the suggestions' drop-down shows only with native graphics
public class MainActivity1Test {
    /**
     * JUnit gives each test a fresh folder and removes it afterwards; only the first test copies
     * videos into it.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    Stand stand;
    Phone phone;

    @Before
    public void setUp() throws Exception {
        stand = Stand.setUp();
        phone = stand.phone;
    }

    @After
    public void tearDown() {
        stand.tearDown();
    }

    /**
     * Reads the text of the TextView with this id inside one row; a row without that view fails
     * with a NullPointerException.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void albumsListFoldersOpenSelectAndClose() throws Exception {
        // the Camera video moved to a folder named "0"
        String[] from = {"Camera/VID_0001.mp4", "Movies/clip_one.mp4", "Movies/clip_two.mp4"};
        // Each file is copied to the entry at the same index here, so VID_0001 lands in 0/ while
        // the Movies clips keep their folder.
        String[] to = {"0/VID_0001.mp4", "Movies/clip_one.mp4", "Movies/clip_two.mp4"};
        for (int i = 0; i < from.length; i++) {
            File file = new File(tmp.getRoot(), to[i]);
            // Files.copy does not create directories, so the parent folder (0 or Movies) is made
            // first.
            file.getParentFile().mkdirs();
            Files.copy(Stand.data("videos/" + from[i]).toPath(), file.toPath());
        }
        // Set before the launch so that the screen's folders come from the copied tree.
        stand.media.root = tmp.getRoot();
        MainActivity1 albums = (MainActivity1) phone.launch(MainActivity1.class);

        // A set, because row order is not asserted; the folder named 0 shows as Internal Memory,
        // and the count label reads Video for two files as well as for one.
        Set<String> rows = new HashSet<>();
        for (int i = 0; i < albums.albumRecyclerView.getChildCount(); i++) {
            View row = albums.albumRecyclerView.getChildAt(i);
            rows.add(text(row, R.id.folder_name) + ": " + text(row, R.id.no_video));
        }
        assertEquals(Set.of("Internal Memory: 1 Video", "Movies: 2 Video"), rows);
        assertTrue(albums.topAdContainer.getChildAt(0) instanceof AdView);
        assertTrue(albums.bottomAdContainer.getChildAt(0) instanceof AdView);

        // Opening Movies passes its two files as FilesList and, as a string, its index into the
        // adapter's buckets as group_pos, along with a bucket_id.
        phone.step("Movies");
        Intent intent = phone.top().getIntent();
        assertTrue(phone.top() instanceof VideoListActivity11);
        assertEquals(2, ((List<?>) intent.getSerializableExtra("FilesList")).size());
        assertEquals("Movies", MainActivity1.albumAdapter.buckets.get(Integer.parseInt(intent.getStringExtra("group_pos"))).bucketName);
        assertTrue(intent.getExtras().containsKey("bucket_id"));
        phone.step("back");
        assertEquals(albums, phone.top());

        // A long press enters selection mode and swaps the selection background to a bitmap;
        // system back then only leaves selection mode and keeps the screen open.
        phone.step("long:rootview");
        assertTrue(MainActivity1.albumAdapter.selectionMode);
        assertTrue(albums.findViewById(R.id.selection_bg).getBackground() instanceof BitmapDrawable);
        phone.step("back");
        assertEquals(albums, phone.top());
        assertFalse(MainActivity1.albumAdapter.selectionMode);
        assertTrue(albums.findViewById(R.id.selection_bg).getBackground() instanceof ColorDrawable);

        // The back view in the layout, unlike the system back above, closes the screen, so nothing
        // is left on top.
        phone.step("id:back");
        assertNull(phone.top());
    }

    /**
     * Counting children shows that neither container received a second banner.
     */
    @Test
    public void eachBannerContainerGetsOneBanner() {
        MainActivity1 albums = (MainActivity1) phone.launch(MainActivity1.class);
        assertEquals(1, albums.topAdContainer.getChildCount());
        assertEquals(1, albums.bottomAdContainer.getChildCount());
    }

    @Test
    public void permissionsAreAskedThenLoadAndWriteSettingsIsAsked() {
        // Denied up front, so the launch asks for storage and phone state, in that order, and
        // leaves folderData null; WRITE_SETTINGS is not among the requested permissions.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_SETTINGS);
        MainActivity1 albums = (MainActivity1) phone.launch(MainActivity1.class);
        assertEquals(List.of(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE),
                List.of(shadowOf(albums).getLastRequestedPermission().requestedPermissions));
        assertNull(albums.folderData);

        // Granting loads the two folders and then shows the Important! dialog.
        phone.step("allow");
        assertEquals(2, MainActivity1.albumAdapter.getItemCount());
        AlertDialog dialog = (AlertDialog) phone.dialogs().get(0);
        assertTrue(phone.describe().contains("dialog: Important!"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click's work is posted, so the looper is drained before reading the started
        // activity, which is the write-settings page for this package.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(albums).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
        assertEquals("package:com.quaravia.newvideoplayer", settings.getDataString());
    }

    @Test
    public void searchFiltersByNameAndOpensThePlayer() {
        MainActivity1 albums = (MainActivity1) phone.launch(MainActivity1.class);
        phone.step("search_icon");
        assertTrue(albums.searchBox.isShown());
        assertFalse(albums.searchIcon.isShown());

        // Typing CLIP in capitals still matches clip_one and clip_two, so the filter ignores case;
        // names are sorted because the suggestion order is not asserted.
        phone.step("type:search_box=CLIP");
        List<String> names = new ArrayList<>();
        for (VideoInfo video : albums.suggestionAdapter.items) {
            names.add(video.name);
        }
        names.sort(null);
        assertEquals(List.of("clip_one.mp4", "clip_two.mp4"), names);
        phone.step("end:search_box");
        assertEquals("", albums.searchBox.getText().toString());

        phone.step("type:search_box=TWO");
        // With TWO typed only clip_two is suggested, so it is also the first entry of the data
        // list.
        phone.step("clip_two.mp4");
        Intent intent = phone.top().getIntent();
        assertTrue(phone.top() instanceof VideoPlayActivity1);
        assertEquals("file", intent.getStringExtra("type"));
        assertEquals("clip_two.mp4", ((VideoInfo) ((List<?>) intent.getSerializableExtra("data")).get(0)).name);
    }

    @Test
    public void searchPlaysTheChosenVideoWithTheSuggestionsAsPlaylist() {
        MainActivity1 albums = (MainActivity1) phone.launch(MainActivity1.class);
        phone.step("search_icon");
        phone.step("type:search_box=CLIP");
        // Here both clips are suggested; the player receives all of them as its playlist, and its
        // position points at the chosen clip_two.
        phone.step("clip_two.mp4");
        VideoPlayActivity1 player = (VideoPlayActivity1) phone.top();
        assertEquals("clip_two.mp4", player.videoList.get(player.position).name);
        Set<String> names = new HashSet<>();
        for (VideoInfo video : player.videoList) {
            names.add(video.name);
        }
        assertEquals(Set.of("clip_one.mp4", "clip_two.mp4"), names);
    }
}
