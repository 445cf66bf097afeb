/*
 * Sends a click on the bound view to the activity's onBackPressed, so the click has the same
 * effect as the back key.
 */
package app.settings;

import android.view.View;

import com.landeza.gifmaker.settings.SettingsActivity;

public class SettingsBackListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public SettingsBackListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
