package app.trim;

import java.util.Locale;

import app.gif.editor.MediaUtils;

/**
 * Sizes and time texts for the trim screen. Times are in ms.
 */
public class LayoutSizer {

    /**
     * The video size fitted inside the container with its aspect kept, or null when either has no
     * usable size.
     */
    public static int[] computeFitSize(int videoWidth, int videoHeight, int containerWidth, int containerHeight) {
        if (videoWidth <= 0 || videoHeight <= 0 || containerWidth <= 0 || containerHeight <= 0) {
            return null;
        }
        return MediaUtils.fitSize(videoWidth, videoHeight, containerWidth, containerHeight);
    }

    /**
     * Seconds and tenths, cut like formatTime, e.g. 3450 gives "3.4".
     */
    public static String toSeconds(long timeMs) {
        return String.format(Locale.US, "%d.%d", timeMs / 1000, timeMs / 100 % 10);
    }

    /**
     * Minutes, seconds and tenths, e.g. 63500 gives "01:03.5".
     */
    public static String formatTime(long timeMs) {
        return String.format(Locale.US, "%02d:%02d.%d", timeMs / 60000, timeMs / 1000 % 60, timeMs / 100 % 10);
    }
}
