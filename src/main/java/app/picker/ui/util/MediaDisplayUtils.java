package app.picker.ui.util;

import android.content.Context;
import android.text.format.DateUtils;

import java.util.Locale;

/**
 * Tip texts of the media grid: a file size, or a video's length.
 */
public class MediaDisplayUtils {

    /**
     * Example: 1536 gives "1.5 KB", 3145728 gives "3.0 MB".
     */
    public static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = bytes;
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.getDefault(), "%.1f %s", value, units[unit]);
    }

    /**
     * Milliseconds as "mm:ss", or "h:mm:ss" from an hour on.
     */
    public static String formatDuration(Context context, long durationMs) {
        return DateUtils.formatElapsedTime(durationMs / 1000);
    }
}
