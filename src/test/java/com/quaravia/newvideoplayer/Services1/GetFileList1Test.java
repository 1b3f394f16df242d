/*
 * Robolectric tests for GetFileList1, run over the environment Stand.setUp builds and tearDown
 * removes. The service is started with an "action" extra and judged by the messages its readers
 * log, collected through ShadowLog. The static loadVideos is called directly, and its VideoInfo
 * list is checked for order, fields and thumbnail paths. A MediaStoreProvider subclass that
 * answers thumbnail queries with null covers a store with no thumbnail table. It also checks that
 * the bucket cursor still gets closed.
 */
package com.quaravia.newvideoplayer.Services1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import models.VideoInfo;
import start.MediaStoreProvider;
import start.Stand;

@RunWith(RobolectricTestRunner.class)
public class GetFileList1Test {
    final Application app = RuntimeEnvironment.getApplication();
    Stand stand;

    @Before
    public void setUp() throws Exception {
        stand = Stand.setUp();
    }

    @After
    public void tearDown() {
        stand.tearDown();
    }

    /** The messages logged under tag by the service's readers. */
    static List<String> logged(String tag) {
        List<String> messages = new ArrayList<>();
        // ShadowLog keeps every message logged during the test, so the list holds all messages
        // under the tag in logging order.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void startedForToolsOrAlbumReadsTheAlbums() {
        Intent intent = new Intent(app, GetFileList1.class).putExtra("action", "tools");
        // The service must be declared in the manifest, or resolveService would return null.
        assertNotNull(app.getPackageManager().resolveService(intent, 0));
        Robolectric.buildService(GetFileList1.class, intent).create().startCommand(0, 1);
        // every video of every video album was read (the list ends with no error)
        assertEquals(3, logged("size").size());

        // One empty image row is inserted so the album action has an image to group.
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        Robolectric.buildService(GetFileList1.class, intent.putExtra("action", "album")).create().startCommand(0, 1);
        assertEquals("1", logged("array size folder").get(0)); // one image album read to the end
    }

    @Test
    public void loadVideosSortsABucketByNameWithThumbnails() throws Exception {
        // The folder's name, Trip, is what loadVideos reports as the bucket.
        File folder = Files.createTempDirectory("videos").resolve("Trip").toFile();
        folder.mkdirs();
        File older = new File(folder, "B.mp4");
        File newer = new File(folder, "a.mp4");
        Files.copy(Stand.data("videos/Movies/clip_one.mp4").toPath(), older.toPath());
        Files.copy(Stand.data("videos/Movies/clip_two.mp4").toPath(), newer.toPath());
        older.setLastModified(1704196800000L); // 2024-01-02 12:00 UTC
        newer.setLastModified(1709640000000L); // 2024-03-05 12:00 UTC
        // The only image in the folder; the test expects it as a.mp4's thumbnail and none for
        // B.mp4.
        new File(folder, "a.jpg").createNewFile();
        // Pointing the media store's root at the temp folder's parent makes these files the videos
        // it queries.
        stand.media.root = folder.getParentFile();
        String bucketId = stand.media.videos().get(0).get("bucket_id").toString();

        ArrayList<VideoInfo> videos = GetFileList1.loadVideos(app, bucketId);
        // A plain String compare would put "B.mp4" first, since 'B' (66) sorts before 'a' (97).
        assertEquals(2, videos.size()); // by name, case aside (the query gives them by date)
        VideoInfo first = videos.get(0);
        assertEquals("a.mp4", first.name);
        // Size is the file's byte length as text; date is the last-modified time as a three-letter
        // month and a two-digit day.
        assertEquals(String.valueOf(newer.length()), first.size);
        assertEquals("Mar 05", first.date);
        assertEquals("Trip", first.bucket);
        assertEquals(bucketId, first.bucketId);
        assertEquals(new File(folder, "a.jpg").getAbsolutePath(), first.thumbPath);
        assertEquals("B.mp4", videos.get(1).name);
        assertEquals("Jan 02", videos.get(1).date);
        assertNull(videos.get(1).thumbPath);

        // An id no video carries gives an empty list rather than null.
        assertTrue(GetFileList1.loadVideos(app, "12345").isEmpty());
    }

    /** The stand-in MediaStore with no thumbnail table (its query gives null); keeps the cursors it gave. */
    public static class NoThumbnails extends MediaStoreProvider {
        /**
         * Holds every cursor handed out, nulls included, in query order.
         */
        final List<Cursor> cursors = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Any URI whose path mentions thumbnails gets null.
            Cursor cursor = uri.getPath().contains("thumbnails") ? null : super.query(uri, projection, selection, args, order);
            cursors.add(cursor);
            return cursor;
        }
    }

    @Test
    public void loadVideosWithNoThumbnailsReadsAndClosesTheBucket() {
        NoThumbnails media = Robolectric.setupContentProvider(NoThumbnails.class, "media");
        media.root = stand.media.root;
        // Second video's bucket from Stand's own media.
        String bucketId = stand.media.videos().get(1).get("bucket_id").toString();

        ArrayList<VideoInfo> videos = GetFileList1.loadVideos(app, bucketId);
        assertEquals(2, videos.size());
        // With the thumbnail query null, each video is still listed, just without a thumbnail
        // path.
        assertNull(videos.get(0).thumbPath);
        // The first cursor is the bucket query's, and loadVideos closed it after reading.
        assertTrue(media.cursors.get(0).isClosed());
    }
}
