/*
 * Turns the left stepper's decrease and increase taps into 100 ms moves of the selection start.
 * Each tap pauses playback if it is running, shifts the left handle, and then parks the play
 * marker on that handle.
 */
package app.trim;

import com.landeza.gifmaker.trim.NumberView;
import com.landeza.gifmaker.trim.VideoTrimActivity;

public final class LeftNumberListener implements NumberView.OnStepListener {

    public final VideoTrimActivity activity;

    public LeftNumberListener(VideoTrimActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDecrease() {
        VideoTrimActivity.getPlayerDelegate(activity).pauseIfSurfaceReady();
        VideoTrimActivity.getPlayerDelegate(activity).nudgeLeftBack();
        // Only the marker moves here; the pending-seek flag makes the next play seek the player to
        // this new start.
        VideoTrimActivity.getPlayerDelegate(activity).seekToLeftHandle();
    }

    @Override
    public void onIncrease() {
        VideoTrimActivity.getPlayerDelegate(activity).pauseIfSurfaceReady();
        VideoTrimActivity.getPlayerDelegate(activity).nudgeLeftForward();
        VideoTrimActivity.getPlayerDelegate(activity).seekToLeftHandle();
    }
}
