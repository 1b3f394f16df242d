/*
 * Serves MediaStore-style cursors from files on disk. Each query rebuilds its rows by walking root
 * and reading every .mp4 file's boxes. Video thumbnails are .jpg files with the same name beside
 * the videos, and image rows come from files added by insert. openFile finds a row by the URI's
 * last segment and opens its path.
 */
package start;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Stand-in for the platform's MediaStore (authority "media"): answers the video, video-thumbnail
 * and image queries from the .mp4 files under root (sub-folders are the buckets); duration, width
 * and height come from each file's MP4 header. Selection "column = ?" / "column = value" and a
 * one-column sort order are honoured. Inserted images are kept as files in a temp folder.
 */
public class MediaStoreProvider extends ContentProvider {
    static final Pattern SELECTION = Pattern.compile("\\s*(\\w+)\\s*=\\s*('?)([^']*)\\2\\s*");
    public File root;
    public File imageDir;
    public final List<File> images = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    /** One row per .mp4 file under root, ids from 1 in path order. */
    public List<Map<String, Object>> videos() {
        List<Map<String, Object>> rows = new ArrayList<>();
        try (Stream<Path> paths = Files.walk(root.toPath())) {
            for (Path path : (Iterable<Path>) paths.filter(p -> p.toString().toLowerCase().endsWith(".mp4")).sorted()::iterator) {
                int[] info = mp4Info(path.toFile());
                Map<String, Object> row = fileRow(path.toFile(), rows.size() + 1, "video/mp4");
                row.put("duration", (long) info[0]);
                row.put("width", info[1]);
                row.put("height", info[2]);
                row.put("resolution", info[1] + "x" + info[2]);
                rows.add(row);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return rows;
    }

    static Map<String, Object> fileRow(File f, long id, String mimeType) {
        Map<String, Object> row = new LinkedHashMap<>();
        File parent = f.getAbsoluteFile().getParentFile();
        String name = f.getName();
        row.put("_id", id);
        row.put("_data", f.getAbsolutePath());
        row.put("_display_name", name);
        row.put("title", name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
        row.put("_size", f.length());
        row.put("mime_type", mimeType);
        row.put("bucket_id", (long) parent.getAbsolutePath().toLowerCase().hashCode());
        row.put("bucket_display_name", parent.getName());
        row.put("date_added", f.lastModified() / 1000);
        row.put("date_modified", f.lastModified() / 1000);
        row.put("datetaken", f.lastModified());
        return row;
    }

    /** {duration ms, width, height} from the mvhd box and the first tkhd with a picture size. */
    public static int[] mp4Info(File f) {
        int[] info = new int[3];
        try (RandomAccessFile in = new RandomAccessFile(f, "r")) {
            boxes(in, 0, in.length(), info);
        } catch (IOException e) {
            // not an MP4: zeros
        }
        return info;
    }

    static void boxes(RandomAccessFile in, long pos, long end, int[] info) throws IOException {
        while (pos + 8 <= end) {
            in.seek(pos);
            long size = in.readInt() & 0xffffffffL;
            byte[] type = new byte[4];
            in.readFully(type);
            String t = new String(type, "ISO-8859-1");
            long head = 8;
            if (size == 1) {
                size = in.readLong();
                head = 16;
            } else if (size == 0) {
                size = end - pos;
            }
            if (size < head) {
                return;
            }
            if (t.equals("moov") || t.equals("trak")) {
                boxes(in, pos + head, pos + size, info);
            } else if (t.equals("mvhd")) {
                int version = in.readUnsignedByte();
                in.skipBytes(3 + (version == 1 ? 16 : 8));
                long scale = in.readInt() & 0xffffffffL;
                long duration = version == 1 ? in.readLong() : in.readInt() & 0xffffffffL;
                info[0] = scale == 0 ? 0 : (int) (duration * 1000 / scale);
            } else if (t.equals("tkhd") && info[1] == 0) {
                int version = in.readUnsignedByte();
                in.skipBytes(3 + (version == 1 ? 32 : 20) + 52);
                info[1] = in.readInt() >>> 16;
                info[2] = in.readInt() >>> 16;
            }
            pos += size;
        }
    }

    List<Map<String, Object>> rows(Uri uri) {
        String path = uri.getPath();
        if (path.startsWith("/external/video/media")) {
            return videos();
        } else if (path.startsWith("/external/video/thumbnails")) {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> video : videos()) {
                String data = (String) video.get("_data");
                File jpg = new File(data.substring(0, data.lastIndexOf('.')) + ".jpg");
                if (jpg.exists()) {
                    Map<String, Object> row = fileRow(jpg, (Long) video.get("_id"), "image/jpeg");
                    row.put("video_id", video.get("_id"));
                    row.put("kind", 1);
                    rows.add(row);
                }
            }
            return rows;
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = 0; path.startsWith("/external/images/media") && i < images.size(); i++) {
            rows.add(fileRow(images.get(i), i + 1, "image/jpeg"));
        }
        return rows;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<Map<String, Object>> rows = new ArrayList<>(rows(uri));
        if (uri.getPathSegments().size() > 3) {
            selection = "_id = " + uri.getLastPathSegment();
        }
        if (selection != null) {
            Matcher m = SELECTION.matcher(selection);
            // A selection that is not of the one "column = value" form is ignored and every row
            // stays, whereas the platform provider applies any SQL where-clause.
            if (m.matches()) {
                String value = m.group(3).equals("?") ? selectionArgs[0] : m.group(3);
                rows.removeIf(row -> !value.equals(String.valueOf(row.get(m.group(1)))));
            }
        }
        if (sortOrder != null && !sortOrder.trim().isEmpty()) {
            // Only the first sort column and an optional DESC are read; the platform accepts a
            // full SQL ORDER BY.
            String[] order = sortOrder.trim().split("\\s+");
            boolean desc = order.length > 1 && order[1].equalsIgnoreCase("DESC");
            rows.sort((a, b) -> {
                @SuppressWarnings("unchecked")
                Comparable<Object> x = (Comparable<Object>) a.get(order[0]);
                int c = x == null ? 0 : x.compareTo(b.get(order[0]));
                return desc ? -c : c;
            });
        }
        String[] columns = projection;
        if (columns == null) {
            columns = rows.isEmpty() ? new String[]{"_id", "_data"} : rows.get(0).keySet().toArray(new String[0]);
        }
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Map<String, Object> row : rows) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = row.get(columns[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        try {
            if (imageDir == null) {
                imageDir = Files.createTempDirectory("mediastore-images").toFile();
            }
            File file = new File(imageDir, "image" + (images.size() + 1) + ".jpg");
            file.createNewFile();
            images.add(file);
            return ContentUris.withAppendedId(uri, images.size());
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        for (Map<String, Object> row : rows(uri)) {
            if (String.valueOf(row.get("_id")).equals(uri.getLastPathSegment())) {
                return ParcelFileDescriptor.open(new File((String) row.get("_data")), ParcelFileDescriptor.parseMode(mode));
            }
        }
        throw new FileNotFoundException(uri.toString());
    }

    @Override
    public String getType(Uri uri) {
        // Always null here, whereas the platform's media provider returns a MIME type for its
        // URIs.
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Changes nothing and reports zero rows, unlike the platform provider, which updates the
        // matching rows.
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
}
