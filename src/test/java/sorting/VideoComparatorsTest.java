/*
 * Sorts three videos whose fields give conflicting orders, so that each comparator's result shows
 * which field and direction it uses. It also checks the grid adapter's duration and size texts at
 * their unit boundaries.
 */
package sorting;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import models.VideoInfo;
import videolist.adapters.VideoGridAdapter;

/** The seven sort orders of the video list, and the grid's duration and size texts. */
@RunWith(RobolectricTestRunner.class)
public class VideoComparatorsTest {

    /**
     * Fills in only the fields a comparator might read; the path is made from the name, and the
     * size is kept as a string.
     */
    static VideoInfo video(String name, int duration, String size, String date, long dateTaken, int width, int height) {
        VideoInfo video = new VideoInfo();
        video.name = name;
        video.path = "/sdcard/" + name;
        video.duration = duration;
        video.size = size;
        video.date = date;
        video.dateTaken = dateTaken;
        video.width = width;
        video.height = height;
        return video;
    }

    /**
     * Sorts a copy of the list and returns the names joined by spaces, so one string shows the
     * whole order.
     */
    static String order(Comparator comparator, VideoInfo... videos) {
        List<VideoInfo> list = new ArrayList<>(Arrays.asList(videos));
        Collections.sort(list, comparator);
        StringBuilder names = new StringBuilder();
        for (VideoInfo video : list) {
            names.append(video.name).append(' ');
        }
        return names.toString().trim();
    }

    @Test
    public void eachOrderSortsAsItsLabelSays() {
        // b: 9 s, 9 bytes, Jan 05 of 2024, 1920x1080; A: 10 s, 10 bytes, Dec 01 of 2023, 640x480; c: 100 s, 100 bytes, Mar 10 of 2023, 1280x720
        VideoInfo b = video("b.mp4", 9000, "9", "Jan 05", 1704412800000L, 1920, 1080);
        // The sizes 9, 10 and 100 sort as 10, 100, 9 when compared as text, so a text comparison
        // and a numeric comparison of size give different results.
        VideoInfo a = video("A.mp4", 10000, "10", "Dec 01", 1701388800000L, 640, 480);
        VideoInfo c = video("c.mp4", 100000, "100", "Mar 10", 1678406400000L, 1280, 720);
        assertEquals("A.mp4 b.mp4 c.mp4", order(VideoComparators.SORT_OPTION_0, b, a, c));
        assertEquals("c.mp4 b.mp4 A.mp4", order(VideoComparators.SORT_OPTION_1, b, a, c));
        assertEquals("c.mp4 A.mp4 b.mp4", order(VideoComparators.SORT_OPTION_2, b, a, c));
        // The inputs start in a different order in each case, so a comparator that leaves the list
        // as it is cannot pass by chance.
        assertEquals("A.mp4 b.mp4 c.mp4", order(VideoComparators.SORT_OPTION_3, c, b, a));
        assertEquals("c.mp4 A.mp4 b.mp4", order(VideoComparators.SORT_OPTION_4, b, a, c));
        assertEquals("b.mp4 A.mp4 c.mp4", order(VideoComparators.SORT_OPTION_5, c, a, b));
        // b, c, A is the pixel-count order from largest down: 2073600, 921600 and 307200.
        assertEquals("b.mp4 c.mp4 A.mp4", order(VideoComparators.SORT_OPTION_6, a, c, b));
    }

    @Test
    public void durationAndSizeTextsAtTheirEdges() {
        assertEquals("00:00", VideoGridAdapter.formatDuration(0));
        // 59999 ms shows as 00:59 because part-seconds are dropped.
        assertEquals("00:59", VideoGridAdapter.formatDuration(59999));
        assertEquals("59:59", VideoGridAdapter.formatDuration(3599999));
        // At one hour the text adds an hour field with no leading zero.
        assertEquals("1:00:00", VideoGridAdapter.formatDuration(3600000));
        // A negative duration gives an empty text, not a minus sign.
        assertEquals("", VideoGridAdapter.formatDuration(-1000));

        // A null first argument and an empty list are enough for formatSize.
        VideoGridAdapter adapter = new VideoGridAdapter(null, RuntimeEnvironment.getApplication(), new ArrayList<>(), 0);
        // The unit steps up only above 1024, so exactly 1024 stays "1024.0 B", while 1025 / 1024 ≈
        // 1.001 prints "1.0 KB".
        assertEquals("1024.0 B", adapter.formatSize(1024));
        assertEquals("1.0 KB", adapter.formatSize(1025));
        assertEquals("1024.0 KB", adapter.formatSize(1024L * 1024));
        // 1024 × 1536 bytes is 1536 KB, and 1536 / 1024 gives 1.5 MB.
        assertEquals("1.5 MB", adapter.formatSize(1024L * 1536));
        assertEquals("2.0 GB", adapter.formatSize(2L << 30));
        // 2^40 + 1 bytes is just above 1024 GB, so it moves to TB and rounds to 1.0.
        assertEquals("1.0 TB", adapter.formatSize((1L << 40) + 1));
    }
}
