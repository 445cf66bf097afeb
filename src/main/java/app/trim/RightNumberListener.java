/*
 * Turns the right stepper's decrease and increase taps into 100 ms moves of the selection end.
 * Each tap pauses running playback, shifts the right handle, and then parks the play marker on it.
 */
package app.trim;

import com.landeza.gifmaker.trim.NumberView;
import com.landeza.gifmaker.trim.VideoTrimActivity;

public final class RightNumberListener implements NumberView.OnStepListener {

    public final VideoTrimActivity activity;

    public RightNumberListener(VideoTrimActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDecrease() {
        VideoTrimActivity.getPlayerDelegate(activity).pauseIfSurfaceReady();
        VideoTrimActivity.getPlayerDelegate(activity).nudgeRightBack();
        VideoTrimActivity.getPlayerDelegate(activity).seekToRightHandle();
    }

    @Override
    public void onIncrease() {
        VideoTrimActivity.getPlayerDelegate(activity).pauseIfSurfaceReady();
        VideoTrimActivity.getPlayerDelegate(activity).nudgeRightForward();
        // With the marker on the right handle, the next play finds no time left and restarts from
        // the left handle.
        VideoTrimActivity.getPlayerDelegate(activity).seekToRightHandle();
    }
}
