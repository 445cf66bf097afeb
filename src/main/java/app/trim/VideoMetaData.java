/*
 * Holds the properties read from one video as plain public fields that its producer fills in. The
 * class has no validation or defaults beyond Java's zero values.
 */
package app.trim;

import android.net.Uri;

public final class VideoMetaData {
    public Uri uri;
    public int width;
    public int height;
    public long duration;
    public int bitRate;
    public int rotation;
    public int colorFormat;
    public int frameRate;
    public float iFrameRate;

    /**
     * Returns the on-screen size. A rotation of 90 or 270 swaps the two values, so a 1920x1080
     * stream rotated 90 gives {1080, 1920}; any other rotation keeps the stored order.
     */
    public int[] getDisplaySize() {
        int w = width;
        int h = height;
        if (rotation == 90 || rotation == 270) {
            int t = w;
            w = h;
            h = t;
        }
        return new int[]{w, h};
    }

    @Override
    public String toString() {
        return "VideoMetaData{" +
                "uri=" + uri +
                ", width=" + width +
                ", height=" + height +
                ", duration=" + duration +
                ", bitRate=" + bitRate +
                ", rotation=" + rotation +
                ", colorFormat=" + colorFormat +
                ", frameRate=" + frameRate +
                ", iFrameRate=" + iFrameRate +
                '}';
    }
}
