/*
 * Carries the settings a GIF build reads. These are the source media and target sizes, an optional
 * file name, a filter, frame ranges and a crop region, plus quality, frame count, background
 * color, frame delay, scale and an enabled flag, with optional video and progress-bar extras. Each
 * field is public and also has a plain getter and setter, so writing the field or calling the
 * setter gives the same result. The nullness annotations are marks only; nothing here checks them
 * at runtime.
 */
package app.maker.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.graphics.RectF;

import com.landeza.gifmaker.maker.model.ProgressBarStyle;
import com.landeza.gifmaker.maker.model.VideoExtra;

import java.util.ArrayList;

/**
 * Settings for one GIF build. The constructor fills only source and sizes. fileName, filterSetting,
 * frames, region, videoExtra and progressStyle stay null until set.
 */
public class GifOptions{
    @Nullable
    public String fileName;
    /**
     * The array is kept by reference, so writes to it by the caller after construction change the
     * sizes these options report.
     */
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
     * quality, frameCount and scale start at zero until their setters run.
     */
    public int quality;
    public int frameCount;
    /**
     * Zero is fully transparent in Android's packed ARGB int color form.
     */
    public int backgroundColor =0;
    /**
     * Starts at 80. setFrameDelay stores any int as given, with no range check.
     */
    public int frameDelay=80;
    public float scale;
    /**
     * Options start enabled; only setEnabled or a direct write turns them off.
     */
    public boolean enabled = true;
    public VideoExtra videoExtra;
    public ProgressBarStyle progressStyle;

    /**
     * Both arguments are stored as given, with no null check or copy.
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
    public void setFrameDelay(int frameDelay) {
        this.frameDelay = frameDelay;
    }
    public int getFrameDelay() {
        return frameDelay;
    }
    @Nullable
    public String getFileName() {
        return fileName;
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
    public int getQuality() {
        return quality;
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
    public void setFileName(@Nullable String fileName) {
        this.fileName = fileName;
    }
    public void setFrameCount(int frameCount) {
        this.frameCount =frameCount;
    }
    public int getFrameCount() {
        return frameCount;
    }
    public void setQuality(int quality) {
        this.quality = quality;
    }
    /**
     * Keeps the RectF passed in, not a copy, so later changes to it by the caller reach these
     * options.
     */
    public void setRegion(@NonNull RectF region) {
        this.region = region;
    }
    /**
     * Stores the list reference itself; null is allowed and is returned as is by getFrames.
     */
    public void setFrames(@Nullable ArrayList<FrameRange> frames) {
        this.frames = frames;
    }
    public void setFilterSetting(@Nullable FilterSetting filterSetting) {
        this.filterSetting = filterSetting;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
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
