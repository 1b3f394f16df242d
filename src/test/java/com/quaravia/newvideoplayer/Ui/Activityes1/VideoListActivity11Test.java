/*
 * Tests the grid of one folder's videos, VideoListActivity11, which every test reaches by
 * launching the albums screen and stepping into Movies. They check what a cell shows, selection
 * mode, opening the player with the whole folder, the sort dialog and its saved index, the fields
 * dialog and its saved positions, and one banner in each ad container.
 */
package com.quaravia.newvideoplayer.Ui.Activityes1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaravia.newvideoplayer.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import prefs.PreferenceStore;
import start.EqualizerShadow;
import start.Phone;
import start.Stand;
import videolist.adapters.VideoGridAdapter;

/** The video list of the Movies folder (clip_one 2 s 160x120, clip_two 4 s 320x240), reached from the albums screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Phone.TaskShadow.class, EqualizerShadow.class})
public class VideoListActivity11Test {
    Stand stand;
    Phone phone;
    VideoListActivity11 list;

    @Before
    public void openMovies() throws Exception {
        stand = Stand.setUp();
        phone = stand.phone;
        phone.launch(MainActivity1.class);
        // Setup fails at once if the step returns false, so no test runs on the albums screen by
        // mistake.
        assertTrue(phone.step("Movies"));
        list = (VideoListActivity11) phone.top();
    }

    @After
    public void tearDown() {
        stand.tearDown();
    }

    // Returns null for a position that is not laid out, and the callers' field reads would then
    // fail.
    VideoGridAdapter.VideoViewHolder cell(int position) {
        RecyclerView grid = list.findViewById(R.id.Image_recyclerview2);
        return (VideoGridAdapter.VideoViewHolder) grid.findViewHolderForAdapterPosition(position);
    }

    // Returns the list of the first open dialog; the tests call this only while the sort or fields
    // dialog is shown.
    ListView dialogList() {
        return ((AlertDialog) phone.dialogs().get(0)).getListView();
    }

    @Test
    public void listShowsTheFolderOpensThePlayerAndSelects() {
        VideoGridAdapter.VideoViewHolder first = cell(0);
        assertEquals(2, list.listAdapter.getItemCount());
        // By default the name hides the extension, the 2 s clip reads 00:02 and the size is
        // hidden; the Glide tag shows that a thumbnail request was made.
        assertEquals("clip_one", first.name.getText().toString());
        assertEquals("00:02", first.duration.getText().toString());
        assertEquals("160x120", first.resolution.getText().toString());
        assertTrue(first.location.getText().toString().endsWith("Movies/clip_one.mp4"));
        assertEquals(list.listAdapter.videos.get(0).date, first.date.getText().toString());
        assertEquals(View.GONE, first.size.getVisibility());
        assertNotNull(first.thumbnail.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag));

        phone.step("long:mainlayout");
        assertTrue(list.listAdapter.selectionMode);
        phone.step("back");
        assertFalse(list.listAdapter.selectionMode);
        assertEquals(list, phone.top());

        app.player.PlayerState.isReady = true; // as an earlier search leaves it
        // Tapping the second cell opens the player at position 1 with both videos as Data;
        // finishing the player and pressing back in the list returns to the albums screen.
        cell(1).mainLayout.performClick();
        phone.settle();
        assertTrue(phone.top() instanceof VideoPlayActivity1);
        assertFalse(app.player.PlayerState.isReady); // a folder's player moves on to the neighbours
        assertEquals(1, phone.top().getIntent().getIntExtra("position", -1));
        assertEquals(2, ((ArrayList<?>) phone.top().getIntent().getSerializableExtra("Data")).size());
        phone.top().finish();
        phone.settle();
        phone.step("back");
        assertTrue(phone.top() instanceof MainActivity1);
    }

    @Test
    public void sortByChecksTheCurrentOrderAndSortsTheGrid() {
        // The sort dialog offers seven options with the first checked; choosing Duration stores
        // index 2 and puts the 4 s clip_two before clip_one.
        phone.step("sort_by");
        assertEquals(7, dialogList().getCount());
        assertEquals(0, dialogList().getCheckedItemPosition());
        phone.step("Duration");
        assertEquals(2, PreferenceStore.getInt(list, "selected_index"));
        assertEquals("clip_two", cell(0).name.getText().toString());
        phone.step("sort_by");
        assertEquals(2, dialogList().getCheckedItemPosition());
    }

    @Test
    public void fieldsAreSavedAndShownWithTheDefaultWhenNoneIsChecked() {
        phone.step("fields");
        assertEquals(6, dialogList().getCount());
        assertEquals("{0=true}", dialogList().getCheckedItemPositions().toString());
        // Thumbnail, position 0, is checked by default; these ticks add positions 2 and 5, saved
        // as 0:2:5: with a colon after each, and names then keep their extension.
        phone.step("File_extension");
        phone.step("Size");
        phone.step("Ok");
        assertEquals("Data Change", ShadowToast.getTextOfLatestToast());
        assertEquals("0:2:5:", PreferenceStore.getString(list, "multiselected_index"));
        assertEquals("clip_one.mp4", cell(0).name.getText().toString());
        assertEquals(View.VISIBLE, cell(0).size.getVisibility());
        assertEquals("4.4 KB", cell(0).size.getText().toString());

        // The dialog opens with 0, 2 and 5 checked, so the next three clicks untick them all; with
        // none checked the default 0:1:5 is saved and the name loses its extension again.
        phone.step("fields");
        phone.step("Thumbnail");
        phone.step("File_extension");
        phone.step("Size");
        phone.step("Ok");
        assertEquals("0:1:5", PreferenceStore.getString(list, "multiselected_index"));
        assertEquals("clip_one", cell(0).name.getText().toString());
        assertEquals(View.VISIBLE, cell(0).size.getVisibility());
        assertEquals(5, PreferenceStore.getInt(list, "size"));
        assertEquals(0, PreferenceStore.getInt(list, "thumbnail"));
        assertEquals(30, PreferenceStore.getInt(list, "file_extention"));
    }

    @Test
    public void eachBannerContainerGetsOneBanner() {
        assertEquals(1, list.adContainer.getChildCount());
        assertEquals(1, list.adContainerSecond.getChildCount());
    }
}
