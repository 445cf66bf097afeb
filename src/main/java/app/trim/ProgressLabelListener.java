/*
 * Mirrors the delegate's selection into the activity's labels when set as its position listener.
 * Start and end times go through formatTime, and the segment length goes through formatDuration,
 * which appends an "s".
 */
package app.trim;

import com.landeza.gifmaker.trim.VideoTrimActivity;

public final class ProgressLabelListener implements VideoPlayerDelegate.PositionListener {

    public final VideoTrimActivity activity;

    public ProgressLabelListener(VideoTrimActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEndChanged(long timeMs) {
        // The delegate calls this and onStartChanged after every bound change, each time followed
        // by onDurationChanged.
        VideoTrimActivity.getEndTimeView(activity).setText(VideoTrimActivity.getPlayerDelegate(activity).formatTime(timeMs));
    }

    @Override
    public void onStartChanged(long timeMs) {
        VideoTrimActivity.getStartTimeView(activity).setText(VideoTrimActivity.getPlayerDelegate(activity).formatTime(timeMs));
    }

    @Override
    public void onDurationChanged(long timeMs) {
        VideoTrimActivity.getDurationView(activity).setText(VideoTrimActivity.getPlayerDelegate(activity).formatDuration(timeMs));
    }
}
