/*
 * Forwards a click on the view it is attached to into the trim activity's back-press handling, as
 * though the system back key were pressed.
 */
package app.trim;

import android.view.View;

import com.landeza.gifmaker.trim.VideoTrimActivity;

public final class BackClickListener implements View.OnClickListener {

    public final VideoTrimActivity activity;

    public BackClickListener(VideoTrimActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
