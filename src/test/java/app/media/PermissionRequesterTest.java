/*
 * Runs PermissionRequester under Robolectric against hand-built MatrixCursors in place of a real
 * MediaStore query. It checks the sort order each mode gives the CursorLoader, how onLoadFinished
 * groups videos by parent folder, that a second load replaces the first and notifies the load
 * listener again, and that sizes beyond the int range survive. The folders helper reduces a
 * FolderData to a sorted map from folder to video count.
 */
package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.CursorLoader;
import android.database.MatrixCursor;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class PermissionRequesterTest {
    /**
     * A real activity, created by Robolectric, gives the requester a context and loader support.
     */
    final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).create().get();

    static MatrixCursor videos(String... paths) {
        // Using the requester's own projection keeps the column names identical to those it reads.
        MatrixCursor cursor = new MatrixCursor(PermissionRequester.projection);
        for (String path : paths) {
            cursor.newRow().add(MediaStore.Video.Media.DATA, path)
                    .add(MediaStore.Video.Media.DISPLAY_NAME, path.substring(path.lastIndexOf('/') + 1));
        }
        return cursor;
    }

    /** Folder -> number of videos. */
    static Map<String, Integer> folders(FolderData data) {
        Map<String, Integer> folders = new TreeMap<>();
        data.itemsByFolder.forEach((folder, videos) -> folders.put(folder, videos.size()));
        return folders;
    }

    @Test
    public void eachModeSortsByItsColumn() {
        // Modes 3 and 6 both expect "date_added DESC".
        String[] orders = {"_display_name ASC", "_display_name DESC", "date_added ASC", "date_added DESC",
                "_size ASC", "_size DESC", "date_added DESC"};
        for (int mode = 0; mode < orders.length; mode++) {
            PermissionRequester requester = new PermissionRequester(activity, mode);
            assertEquals(orders[mode], ((CursorLoader) requester.onCreateLoader(0, null)).getSortOrder());
        }
    }

    @Test
    public void groupsByParentFolderAndASecondLoadReplacesTheFirst() {
        PermissionRequester requester = new PermissionRequester(activity, 3);
        List<FolderData> heard = new ArrayList<>();
        // The listener records every FolderData it receives, so the number of loads can be
        // counted.
        requester.loadListener = heard::add;

        requester.onLoadFinished(null, videos("/sd/Movies/a.mp4", "/sd/Camera/b.mp4", "/sd/Movies/c.mp4", "d.mp4", "/e.mp4"));
        // A path with no slash ("d.mp4") and a file at the root ("/e.mp4") both group under the
        // folder "", which gives it a count of 2.
        assertEquals(Map.of("/sd/Movies", 2, "/sd/Camera", 1, "", 2), folders(requester.index));
        // Within a folder the cursor's order is kept, so "c.mp4" comes after "a.mp4".
        assertEquals("c.mp4", requester.index.itemsByFolder.get("/sd/Movies").get(1).name);

        requester.onLoadFinished(null, videos("/sd/New/f.mp4"));
        // Only the new folder is left: the second load replaces the groups, the paths and the
        // items instead of adding to them.
        assertEquals(Map.of("/sd/New", 1), folders(requester.index));
        assertEquals(List.of("/sd/New/f.mp4"), requester.index.paths);
        assertEquals(1, requester.index.items.size());
        assertEquals(2, heard.size());
        // The second notification carries the requester's current index itself.
        assertSame(requester.index, heard.get(1));
    }

    @Test
    public void keepsTheSizeOfAVideoOverTwoGigabytes() {
        PermissionRequester requester = new PermissionRequester(activity, 3);
        MatrixCursor cursor = videos();
        // 3,000,000,000 is above the int maximum of 2,147,483,647, so the size survives only if it
        // is read and stored as a long.
        cursor.newRow().add(MediaStore.Video.Media.DATA, "/sd/Movies/big.mp4").add(MediaStore.Video.Media.SIZE, 3_000_000_000L);
        requester.onLoadFinished(null, cursor);
        assertEquals(3_000_000_000L, (long) requester.index.sizes.get("/sd/Movies/big.mp4"));
    }
}
