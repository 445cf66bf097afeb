package app.media.frames;

import android.graphics.Bitmap;

/**
 * Frames read one after another: prepare once, then next() and get() for each frame.
 */
public interface FrameSource {

    /**
     * False when the source can't be read.
     */
    boolean prepare();

    /**
     * Moves to the next frame; false after the last one.
     */
    boolean next();

    int getIndex();

    /**
     * The current frame, or null when it can't be decoded.
     */
    Bitmap get();
}
