/*
 * Holds the editable state of one GIF before it is built: title, frame delay, quality, enabled
 * flag, frame ranges, filter, crop rectangle and output size. Only title and delay come from the
 * constructor. Quality starts at Quality.QUALITY_MEDIUM and enabled starts at true. frames,
 * filterSetting, cropRect and size stay null until their setters run, so readers must handle null
 * for each of them.
 */
package app.maker.model;

import android.graphics.RectF;
import android.util.Pair;

import java.util.ArrayList;

public class GifDraft {
    public String title;
    public int quality=Quality.QUALITY_MEDIUM;
    public int delay;
    public boolean enabled=true;
    public ArrayList<FrameRange> frames;
    public FilterSetting filterSetting;
    public RectF cropRect;
    public Pair <Integer,Integer> size;
    public GifDraft(String title, int delay) {
        this.title = title;
        this.delay = delay;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public int getDelay() {
        return delay;
    }
    public FilterSetting getFilterSetting() {
        return filterSetting;
    }
    public Pair<Integer, Integer> getSize() {
        return size;
    }

    public String getTitle() {
        return title;
    }
    public int getQuality() {
        return quality;
    }
    public ArrayList<FrameRange> getFrames() {
        return frames;
    }
    public boolean isEnabled() {
        return enabled;
    }
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    public void setQuality(int quality) {
        this.quality = quality;
    }
    public void setDelay(int delay) {
        this.delay = delay;
    }
    public RectF getCropRect() {
        return cropRect;
    }

    public void setCropRect(RectF cropRect) {
        this.cropRect = cropRect;
    }

    /**
     * Stores the caller's list itself, not a copy, so later edits to that list show up through
     * getFrames.
     */
    public void setFrames(ArrayList<FrameRange> frames) {
        this.frames = frames;
    }

    public void setSize(Pair<Integer, Integer> size) {
        this.size = size;
    }

    public void setFilterSetting(FilterSetting filterSetting) {
        this.filterSetting = filterSetting;
    }
}
