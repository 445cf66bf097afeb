/*
 * Routes a click on the view it is attached to into the activity's static trim entry point.
 */
package app.trim;

import android.view.View;

import com.landeza.gifmaker.trim.VideoTrimActivity;

public final class TrimClickListener implements View.OnClickListener {

    public final VideoTrimActivity activity;

    public TrimClickListener(VideoTrimActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        VideoTrimActivity.startTrim(activity);
    }
}
