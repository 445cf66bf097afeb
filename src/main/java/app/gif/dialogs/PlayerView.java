/*
 * Contract for a view that plays a video file, a list of image URIs or a GIF file. It covers
 * seeking by index, play state, a filter setting and filtered bitmap, media size bounds, a
 * progress listener and a frame delay.
 */
package app.gif.dialogs;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Pair;
import android.view.View;

import androidx.annotation.NonNull;

import app.maker.model.FilterSetting;

import java.io.File;
import java.util.ArrayList;

public interface PlayerView {
    void seekTo(long index);

    void pause();

    void start();

    boolean isPlaying();

    void stop();

    void release();

    View getView();

    boolean isReady();

    void setVideoFile(File file);

    void setImageFiles(ArrayList<Uri> imageFiles);

    void setGifFile(File file);

    @NonNull
    FilterSetting getFilter();

    void setFilter(@NonNull FilterSetting filterSetting);

    Bitmap getFilterBitmap();

    int[] getMaxMediaResolution();

    Pair<Integer, Integer> getMinMediaViewSize();

    Pair<Integer, Integer> getMaxMediaViewSize();

    /**
     * The listener type is used raw here, so its value type is not fixed by this contract.
     */
    void setOnMediaPlayProgressChangeListener(ValueChangedListener listener);

    long getCurrentIndex();

    long getTotalIndex();

    void reset();

    void setDelayTime(int delay);
}
