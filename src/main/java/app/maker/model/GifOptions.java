package app.maker.model;

import a.b.G;
import a.b.H;

import android.graphics.RectF;

import com.landeza.gifmaker.maker.model.ProgressBarStyle;
import com.landeza.gifmaker.maker.model.VideoExtra;

import java.util.ArrayList;

/**
 * Settings for one GIF build. The constructor fills only source and sizes. caption, filterSetting,
 * frames, region, videoExtra and progressStyle stay null until set.
 */
public class GifOptions{
    @H
    public String caption;
    @G
    public int []sizes;
    @G
    public MediaSource source;
    @H
    public FilterSetting filterSetting;
    @H
    public ArrayList<FrameRange>frames;
    @G
    public RectF region;
    /**
     * width, frameDelay and scale start at zero until their setters run.
     */
    public int width;
    public int frameDelay;
    public int offset =0;
    /**
     * Starts at 80. setQuality stores any int as given, with no range check.
     */
    public int quality=80;
    public float scale;
    public boolean enabled = true;
    public VideoExtra videoExtra;
    public ProgressBarStyle progressStyle;

    /**
     * The sizes array is kept by reference, so later writes to it by the caller change these
     * options.
     */
    public GifOptions(@G MediaSource source,@G int []sizes){
        this.source =source;
        this.sizes =sizes;
    }
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    @G
    public RectF getRegion() {
        return region;
    }
    public void setQuality(int quality) {
        this.quality = quality;
    }
    public int getQuality() {
        return quality;
    }
    @H
    public String getCaption() {
        return caption;
    }
    @H
    public FilterSetting getFilterSetting() {
        return filterSetting;
    }
    @G
    public int[] getSizes() {
        return sizes;
    }
    @G
    public MediaSource getSource() {
        return source;
    }
    public ProgressBarStyle getProgressStyle() {
        return progressStyle;
    }
    public int getWidth() {
        return width;
    }
    public float getScale() {
        return scale;
    }
    @H
    public ArrayList<FrameRange> getFrames() {
        return frames;
    }
    public VideoExtra getVideoExtra() {
        return videoExtra;
    }
    public boolean isEnabled() {
        return enabled;
    }
    public void setCaption(@H String caption) {
        this.caption = caption;
    }
    public void setFrameDelay(int frameDelay) {
        this.frameDelay =frameDelay;
    }
    public int getFrameDelay() {
        return frameDelay;
    }
    public void setWidth(int width) {
        this.width = width;
    }
    public void setRegion(@G RectF region) {
        this.region = region;
    }
    /**
     * The list is stored as passed, not copied.
     */
    public void setFrames(@H ArrayList<FrameRange> frames) {
        this.frames = frames;
    }
    public void setFilterSetting(@H FilterSetting filterSetting) {
        this.filterSetting = filterSetting;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setProgressStyle(ProgressBarStyle progressStyle) {
        this.progressStyle = progressStyle;
    }

    public void setVideoExtra(VideoExtra videoExtra) {
        this.videoExtra = videoExtra;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }
}
