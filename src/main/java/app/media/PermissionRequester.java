/*
 * Queries the MediaStore for external videos through the platform LoaderManager and turns the
 * cursor into a FolderData index. The constructor registers this object as the callbacks for
 * loader 0, and onCreateLoader builds a CursorLoader sorted by mode. onLoadFinished clears the
 * index, reads each row into per-path maps and a VideoInfo list, groups the items by parent
 * directory, then hands the index to loadListener. The same FolderData is reused on every load, so
 * anyone holding it sees it emptied and refilled.
 */
package app.media;

import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;

import models.VideoInfo;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class PermissionRequester implements LoaderManager.LoaderCallbacks, FolderScanner, FolderCallback, FolderScanner.Marker {

    public Context context;
    /**
     * Told after each finished load. If it is still null at that point, the index is filled but
     * nobody is notified.
     */
    public ScanListener loadListener;
    /**
     * The cursor holds only these columns. Any column read below must appear here, or
     * getColumnIndexOrThrow throws.
     */
    public static final String[] projection = {

            MediaStore.Video.VideoColumns.DATA ,
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME ,
            MediaStore.Video.Media.BUCKET_ID,
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.DATE_TAKEN,
            MediaStore.Video.Media.RESOLUTION,
            MediaStore.Video.Media.HEIGHT,
            MediaStore.Video.Media.WIDTH,
            MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media.TITLE,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.TITLE,
            MediaStore.Video.Media.MIME_TYPE,
            MediaStore.Video.Media.DISPLAY_NAME

    };
    public AppCompatActivity activity;
    /**
     * Created once per instance and refilled in place, never replaced.
     */
    public FolderData index;

    /**
     Sort order of the loaded videos:
     mode = 0: display name ascending
     mode = 1: display name descending
     mode = 2: date added ascending
     mode = 3: date added descending
     mode = 4: size ascending
     mode = 5: size descending
     any other mode: date added descending
     */

    public int mode;
    /**
     * The context must be an AppCompatActivity, or the cast throws ClassCastException. initLoader
     * then makes this object the callbacks for loader id 0, and LoaderManager calls onCreateLoader
     * if no loader with that id exists yet.
     */
    public PermissionRequester(Context context, int mode) {



        this.index = new FolderData();
        this.context = context;
        this.mode =  mode;
        this.activity = (AppCompatActivity) context;
        activity.getLoaderManager().initLoader(0, null, this );

    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        Loader loader = null;

        // id and args are ignored; only mode picks the ORDER BY clause. For example, mode 4 gives
        // SIZE ASC, while mode 7 or -1 falls to the default, DATE_ADDED DESC, which is the same as
        // mode 3.
        switch (mode){

            case 0:
                // Selection and its arguments are null, so every row of the external video table
                // is returned; the cases differ only in ordering.
                loader = (Loader) new CursorLoader(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Video.Media.DISPLAY_NAME +" ASC");
                break;

            case 1:
                loader = (Loader) new CursorLoader(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Video.Media.DISPLAY_NAME +" DESC");
                break;

            case 2:
                loader = (Loader) new CursorLoader(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Video.Media.DATE_ADDED +" ASC");
                break;

            case 3:
                loader = (Loader) new CursorLoader(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Video.Media.DATE_ADDED +" DESC");
                break;

            case 4:
                loader = (Loader) new CursorLoader(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Video.Media.SIZE +" ASC");
                break;

            case 5:
                loader = (Loader) new CursorLoader(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Video.Media.SIZE +" DESC");
                break;

            default:
                loader = (Loader) new CursorLoader(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Video.Media.DATE_ADDED +" DESC");
                break;
        }

        return loader;
    }

    @Override
    public void onLoadFinished(Loader loader, Object o) {

        Cursor cursor = (Cursor) o;
        // A null cursor leaves both the index and the listener untouched.
        if (cursor != null){

            // Every collection is emptied first, so a reload keeps no entries from the previous
            // scan.
            index.getPaths().clear();
            index.sourcePaths.clear();
            index.filteredItems.clear();
            index.items.clear();
            index.ids.clear();
            index.sizes.clear();
            index.widths.clear();
            index.heights.clear();
            index.durations.clear();
            index.displayNames.clear();
            index.itemsByFolder.clear();
            index.itemsByBucket.clear();

            // The loop runs getCount times and advances at its end, so each row is read once. With
            // zero rows it is skipped, and the listener still receives the emptied index.
            cursor.moveToFirst();

            // DATA holds the file path, which is the key of every per-path map below.
            int index_data = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);


            for (int i = 0; i < cursor.getCount(); i++){

                // paths gets one entry per row, even when two rows share a path.
                index.getPaths().add(cursor.getString(index_data));
                index.ids.put(cursor.getString(index_data), cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)));
                index.displayNames.put(cursor.getString(index_data), cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)));
                index.heights.put(cursor.getString(index_data), cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.HEIGHT)));
                index.widths.put(cursor.getString(index_data), cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.WIDTH)));
                index.durations.put(cursor.getString(index_data), cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)));
                index.sizes.put(cursor.getString(index_data), cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)));

                // A second read of the same row fills the VideoInfo. Here id and size come back as
                // strings, while ids and sizes store them as int and long.
                String _data = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                String title = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
                int duration = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                String folderId = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID));
                String folderName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
                String mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.MIME_TYPE));
                String displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
                String _id = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                String _size = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.SIZE));
                int height = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.HEIGHT));
                int width = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.WIDTH));
                long dateTaken = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN));
                String res = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.RESOLUTION));

                VideoInfo item = new VideoInfo();
                item.path = _data;
                item.name = displayName;
                item.duration = duration;
                item.bucketId = folderId;
                item.id = _id;
                // id and mediaId both take the MediaStore row id.
                item.mediaId = _id;
                item.size = _size;
                item.mimeType = mimeType;
                item.width = width;
                item.height = height;
                item.bucket = folderName;
                // new Date treats dateTaken as milliseconds since the epoch. The text holds only
                // month and day, formatted in the default locale and time zone.
                String date =  String.valueOf(DateFormat.format("MMM dd", new Date(dateTaken)).toString());
                item.date = date;
                item.dateTaken = dateTaken;

                index.items.add(item);

                // Advancing only after the whole row is read keeps every read above on the same
                // row.
                cursor.moveToNext();

            }

            // Grouping walks items in cursor order, so each folder's list keeps the sort chosen by
            // mode.
            ArrayList<VideoInfo> videos = index.items;
            HashMap<String, List<VideoInfo>> videosByFolder = index.getItemsByFolder();

            for (int i = 0; i < videos.size(); i++){
                VideoInfo item = videos.get(i);

                Log.e("TAG", "generateFolderHashMap:>>> "+item.bucketId);

                // The key is the text before the last slash. For example, /storage/Movies/a.mp4
                // gives /storage/Movies, while a path with no slash, or only a leading one such as
                // /a.mp4, keeps the empty key.
                String path = "";

                if (item.path.lastIndexOf('/') > 0) {
                    path = item.path.substring(0, item.path.lastIndexOf('/'));
                }

                // The first item of a folder creates its list; later items append to that same
                // list stored in the map.
                if (videosByFolder.get(path) == null) {
                    ArrayList<VideoInfo> values = new ArrayList<>();
                    values.add(item);
                    videosByFolder.put(path, values);
                } else {
                    List<VideoInfo> values = videosByFolder.get(path);
                    values.add(item);
                }

            }

            if (loadListener != null) {

                // The listener receives the shared index object itself, so later loads change what
                // it holds.
                loadListener.onMediaLoaded(index);

            }
        }

    }

    /**
     * Nothing is cleared on reset, so the index keeps the last loaded data.
     */
    @Override
    public void onLoaderReset(Loader loader) {

    }
}
