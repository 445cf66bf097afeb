/*
 * Contract for playing a list of FrameData with start, pause, resume, stop and seek. It also
 * covers a per-frame callback, frame and pixel access, a size query and a frame delay.
 */
package app.gif.io;

import android.graphics.Bitmap;

import java.util.List;

public interface ImagePlayer {
    void setFrames(List<FrameData> frames);

    void setFrameCallback(FrameListener callback);

    void start();

    void stop();

    void resume();

    void pause();

    void seekTo(int position);

    boolean isReady();

    boolean isPlaying();

    long getCurrentIndex();

    int getFrameCount();

    Bitmap getFrame(int index);

    int[] getPixels(int width, int height);

    int[] getSize();

    void setDelayTime(int delay);

    void reset();

    void release();
}
