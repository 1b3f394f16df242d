/*
 * Reads the device media store to build lists of videos, albums and image paths. loadVideos does
 * most of the work: it queries the video rows of one bucket, looks up a micro thumbnail path for
 * each row, and returns VideoInfo objects sorted by display name. loadImageAlbums and
 * loadVideoAlbums walk every image or video row, keep the first row of each distinct bucket id,
 * and fill an AlbumItem whose videos come from loadVideos. loadPhotos gathers every image path.
 * onStartCommand picks one of the three loaders from the intent's "action" extra, and each loader
 * wraps its result in a Message with what set to 21.
 */
package com.quaravia.newvideoplayer.Services1;

import models.AlbumItem;
import models.VideoInfo;

import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Started, not bound: every load runs synchronously inside onStartCommand, which Android calls on
 * the main thread, so the queries hold that thread until they finish.
 */
public class GetFileList1 extends Service {

  /**
   * Shared static instance that loadVideos sorts with; it orders by VideoInfo.name, ignoring case.
   */
  public static Comparator<VideoInfo> nameComparator = new GetFileList1.DisplayNameComparator();
  /**
   * Returns the videos whose BUCKET_ID equals folderId, or an empty list when the bucket has none.
   * Rows arrive ordered by DATE_TAKEN ascending and are then re-sorted by name. Because
   * Collections.sort is stable, videos whose names are equal apart from case keep their date
   * order.
   */
  public static ArrayList<VideoInfo> loadVideos(Context context, String folderId) {
    ArrayList<VideoInfo> nameList = new ArrayList<VideoInfo>();

    ContentResolver cr = context.getContentResolver();
    String[] projection = { MediaStore.Video.Media.DATA, MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
        MediaStore.Video.Media.BUCKET_ID, MediaStore.Video.Media._ID, MediaStore.Video.Media.SIZE,
        MediaStore.Video.Media.DATE_TAKEN, MediaStore.Video.Media.RESOLUTION,MediaStore.Video.Media.HEIGHT,
        MediaStore.Video.Media.TITLE,MediaStore.Video.Media.DURATION,MediaStore.Video.Media.TITLE,MediaStore.Video.Media.MIME_TYPE,
        MediaStore.Video.Media.DISPLAY_NAME};
    // The "?" placeholder keeps folderId out of the SQL text; selectionArgs must supply exactly
    // one value, the bucket id as a string.
    String selection = MediaStore.Video.Media.BUCKET_ID + " = ?";
    String[] selectionArgs = new String[] { folderId };
    Cursor cur = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs,
        MediaStore.Video.Media.DATE_TAKEN + " ASC");
    // When moveToFirst is false there are no rows, so the loop is skipped and the empty list is
    // sorted and returned.
    if (cur.moveToFirst()) {
      do {
        String bucketName;
        String data,resulhe,title,bucketid,mimetype,disp,size;
        int duration=0;

        data = cur.getString(cur.getColumnIndex(MediaStore.Video.Media.DATA));
        title = cur.getString(cur.getColumnIndex(MediaStore.Video.Media.TITLE));
        duration = cur.getInt(cur.getColumnIndex(MediaStore.Video.Media.DURATION));
        bucketid = cur.getString(cur.getColumnIndex(MediaStore.Video.Media.BUCKET_ID));
        bucketName = cur.getString(cur.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
        mimetype = cur.getString(cur.getColumnIndex(MediaStore.Video.Media.MIME_TYPE));
        disp = cur.getString(cur.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
        String id = cur.getString(cur.getColumnIndex(MediaStore.Video.Media._ID));
        size = cur.getString(cur.getColumnIndex(MediaStore.Video.Media.SIZE));
        String thumbPath = null;
        // The long id is needed by both thumbnail calls below; parsing assumes the row has a
        // numeric _ID.
        long imgId = Long.parseLong(id);
        String[] imgProjection = { MediaStore.Video.Thumbnails.DATA };
        // Asks the media store for this video's micro thumbnail, which can make it generate one.
        // The returned bitmap is discarded; only the path read from the thumbnails table below is
        // kept.
        MediaStore.Video.Thumbnails.getThumbnail(context.getContentResolver(), imgId,
            MediaStore.Video.Thumbnails.MICRO_KIND, null);
        Cursor thumbCursor = null;
        // a failed thumbnail lookup leaves the thumbnail path empty
        try {
          // The id is concatenated into the selection rather than bound; for example, id 42
          // selects the thumbnail rows whose video id is 42. Catching Throwable also covers
          // Errors, and any of them leaves thumbPath null.
          thumbCursor = context.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
              imgProjection, MediaStore.Video.Thumbnails.VIDEO_ID + " = " + imgId, null, null);
          if (thumbCursor.moveToFirst()) {
            thumbPath = thumbCursor.getString(thumbCursor.getColumnIndex(MediaStore.Video.Thumbnails.DATA));
          }
        } catch (Throwable e) {
          thumbPath = null;
        }
        // Closed after the try block, so it is released whether or not a path was found, provided
        // the query returned a cursor.
        if (thumbCursor != null) thumbCursor.close();
        long dateTaken = cur.getLong(cur.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN));
        // The raw milliseconds become a short month name and a two-digit day for display, while
        // dateTaken below keeps the full value.
        String sdf = DateFormat.format("MMM dd", new Date(dateTaken)).toString();
        resulhe = cur.getString(cur.getColumnIndex(MediaStore.Video.Media.RESOLUTION));
        Log.e("TAG", "getVideoData:>>> " + folderId);
        Log.e("size", "" + size);
        VideoInfo objItem = new VideoInfo();
        objItem.path = data;
        objItem.name=disp;
        objItem.duration=duration;
        // Takes the argument rather than the row's column; the selection guarantees the two are
        // equal.
        objItem.bucketId=folderId;
        objItem.thumbPath=thumbPath;
        objItem.id=id;
        objItem.size=size;
        objItem.mimeType=mimetype;
        objItem.bucket = bucketName;
        objItem.date = sdf.toString();
        objItem.dateTaken = dateTaken;

        nameList.add(objItem);
      } while (cur.moveToNext());

    }
    cur.close();
    // Sorting happens after the cursor is closed, so the SQL date order only survives among equal
    // names.
    Collections.sort(nameList, nameComparator);

    return nameList;

  }

  /**
   * Makes the path absolute first, so a relative path still has a parent; "/sdcard/Movies/a.mp4"
   * gives "/sdcard/Movies".
   */
  public String getParentPath(String args1) {
    return new File(args1).getAbsoluteFile().getParent();
  }

  /**
   * Collects the file path of every image, newest first by datetaken, and wraps the list in a
   * Message. Any exception, including a null cursor, ends the method silently.
   */
  public void loadPhotos() {
    try {
      String[] projection = new String[]{"_id", "bucket_display_name", "datetaken", "_data"};
      final Cursor mediaCursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, (String)null, (String[])null, "datetaken DESC");
      ArrayList array = new ArrayList();
      if(mediaCursor.moveToFirst()) {
        int parentId = mediaCursor.getColumnIndex("bucket_display_name");
        int index = mediaCursor.getColumnIndex("datetaken");
        // Unlike the two lookups above, this throws IllegalArgumentException if "_data" is
        // missing, and the outer catch swallows it.
        int dataColumn = mediaCursor.getColumnIndexOrThrow("_data");

        do {
          String parentID = mediaCursor.getString(parentId);
          array.add(mediaCursor.getString(dataColumn));
        } while(mediaCursor.moveToNext());

        Message msg = new Message();
        msg.what = 21;
        msg.obj = array;
      }
      mediaCursor.close();

    } catch (Exception localException) {
      ;
    }
  }

  @Override
  public IBinder onBind(Intent arg0) {
    return null;
  }

  /**
   * Builds one AlbumItem per distinct image bucket. Each item's videos list holds the videos
   * stored in that same bucket, possibly none.
   */
  public void loadImageAlbums() {
    Cursor e = null;
    try {
      ArrayList array = new ArrayList();

      e = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
          new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA },
          (String) null, (String[]) null, (String) null);
      // Remembers bucket ids that already have an album, so only the first row of each bucket
      // creates an item. contains is a linear scan, so the cost grows with the number of rows
      // times the number of buckets.
      List<String> addedList = new ArrayList<String>();
      Log.e("array size", addedList.size() + "===" + e.getCount());
      while (e.moveToNext()) {
        AlbumItem ai = new AlbumItem();

        ai.bucketId = e.getString(e.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
        if (!addedList.contains(ai.bucketId)) {
          ai.bucketName = e.getString(e.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
          String parentPath = this.getParentPath(e.getString(e.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)));
          String parentID = e.getString(e.getColumnIndex(MediaStore.Images.Media._ID));
          // Runs a full video query for each new bucket. Appending "" turns a null bucket id into
          // the string "null".
          ai.videos = loadVideos(getApplicationContext(), ai.bucketId + "");

          array.add(ai);
          addedList.add(ai.bucketId);
        }

      }
      // Closed inside the try on the normal path; the catch closes it only if an exception came
      // first.
      e.close();
      Message msg = new Message();
      msg.what = 21;
      msg.obj = array;
      Log.e("array size folder",""+array.size());

    } catch (Exception localException) {
      if (e != null) e.close();
    }
  }

  /**
   * Same steps as loadImageAlbums, but over video rows, so each album's videos come from its own
   * bucket.
   */
  public void loadVideoAlbums() {
    Cursor e = null;
    try {
      ArrayList array = new ArrayList();
      e = this.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Video.Media._ID, MediaStore.Video.Media.BUCKET_ID, MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.DATA }, (String) null, (String[]) null, (String) null);
      List<String> addedList = new ArrayList<String>();
      Log.e("array size", addedList.size() + "===" + e.getCount());
      while (e.moveToNext()) {
        AlbumItem ai = new AlbumItem();

        // The Images column constants name the same columns ("bucket_id", "bucket_display_name",
        // "_data", "_id") as the Video constants in the projection, so these lookups find them.
        ai.bucketId = e.getString(e.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
        if (!addedList.contains(ai.bucketId)) {
          ai.bucketName = e.getString(e.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
          String parentPath = this.getParentPath(e.getString(e.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)));
          String parentID = e.getString(e.getColumnIndex(MediaStore.Images.Media._ID));
          ai.videos = loadVideos(getApplicationContext(), ai.bucketId + "");

          array.add(ai);
          addedList.add(ai.bucketId);
        }

      }
      e.close();
      Message msg = new Message();
      msg.what = 21;
      msg.obj = array;
    } catch (Exception localException) {
      if (e != null) e.close();
    }
  }

  /**
   * Dispatches on the "action" extra. A matching call runs exactly one loader, and every failure
   * is swallowed.
   */
  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    String operation = null;
    try {
      // A null intent throws here, and the empty catch leaves operation null.
      operation = intent.getStringExtra("action");
    } catch (Exception e) {

    }
    try {
      // A null operation makes equalsIgnoreCase throw, so the catch below skips every loader; an
      // unknown action also runs nothing. Matching ignores case, so "PHOTO" selects loadPhotos
      // too.
      if (operation.equalsIgnoreCase("photo")) {
        loadPhotos();
      } else if (operation.equalsIgnoreCase("tools")) {
        loadVideoAlbums();
      } else if (operation.equalsIgnoreCase("album")) {
        loadImageAlbums();
      }

    } catch (Exception e) {

    }
    return super.onStartCommand(intent, flags, startId);
  }

  /**
   * A raw Comparator that casts both arguments to VideoInfo. Both names must be non-null, because
   * compareToIgnoreCase throws on a null receiver or argument.
   */
  public static class DisplayNameComparator implements Comparator {
    public DisplayNameComparator() {
    }

    @Override
    public int compare(Object obj1, Object obj2) {
      VideoInfo mp1 = (VideoInfo) obj1;
      VideoInfo mp2 = (VideoInfo) obj2;

      return mp1.name.compareToIgnoreCase(mp2.name);
    }
  }

}
