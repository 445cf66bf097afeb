/*
 * Generic click handler that sends any click to the held activity's onBackPressed, for screens
 * built on BaseActivity.
 */
package app.gifmaker.util;

import android.view.View;

import com.landeza.gifmaker.core.BaseActivity;

public class ActivityBackListener implements View.OnClickListener {

    public final BaseActivity activity;

    public ActivityBackListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
