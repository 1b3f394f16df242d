package app.format;

import videolist.adapters.VideoGridAdapter;

/**
 * Play times as "mm:ss", or "h:mm:ss" from an hour.
 */
public class TimeFormatter {

    public static String format(int ms) {
        return VideoGridAdapter.formatDuration(ms);
    }

    public static String formatTime(int ms) {
        return format(ms);
    }
}
