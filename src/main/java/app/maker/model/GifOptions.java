package app.maker.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.graphics.RectF;

import com.landeza.gifmaker.maker.model.ProgressBarStyle;
import com.landeza.gifmaker.maker.model.VideoExtra;

import java.util.ArrayList;

/**
 * Settings for one GIF build. The constructor fills only source and sizes. caption, filterSetting,
 * frames, region, videoExtra and progressStyle stay null until set.
 */
public class GifOptions{
    @Nullable
    public String caption;
    @NonNull
    public int []sizes;
    @NonNull
    public MediaSource source;
    @Nullable
    public FilterSetting filterSetting;
    @Nullable
    public ArrayList<FrameRange>frames;
    @NonNull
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
    public GifOptions(@NonNull MediaSource source,@NonNull int []sizes){
        this.source =source;
        this.sizes =sizes;
    }
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    @NonNull
    public RectF getRegion() {
        return region;
    }
    public void setQuality(int quality) {
        this.quality = quality;
    }
    public int getQuality() {
        return quality;
    }
    @Nullable
    public String getCaption() {
        return caption;
    }
    @Nullable
    public FilterSetting getFilterSetting() {
        return filterSetting;
    }
    @NonNull
    public int[] getSizes() {
        return sizes;
    }
    @NonNull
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
    @Nullable
    public ArrayList<FrameRange> getFrames() {
        return frames;
    }
    public VideoExtra getVideoExtra() {
        return videoExtra;
    }
    public boolean isEnabled() {
        return enabled;
    }
    public void setCaption(@Nullable String caption) {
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
    public void setRegion(@NonNull RectF region) {
        this.region = region;
    }
    /**
     * The list is stored as passed, not copied.
     */
    public void setFrames(@Nullable ArrayList<FrameRange> frames) {
        this.frames = frames;
    }
    public void setFilterSetting(@Nullable FilterSetting filterSetting) {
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
