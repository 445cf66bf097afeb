/*
 * Handles a tap in the FPS choice list: it closes the dialog, passes the chosen rate to
 * DrawableTintUtils.setVideoFps, and then refreshes the summary.
 */
package app.settings;

import android.content.DialogInterface;

import app.media.DrawableTintUtils;

public class FpsChoiceListener implements DialogInterface.OnClickListener {
    public final SettingsFragment fragment;
    public final int[] fpsChoices;

    public FpsChoiceListener(SettingsFragment fragment, int[] fpsChoices) {
        this.fragment = fragment;
        this.fpsChoices = fpsChoices;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The tapped row index matches fpsChoices because the labels were built from the same
        // array.
        int fps = fpsChoices[which];
        DrawableTintUtils.setVideoFps(fragment.getContext(), fps);
        SettingsFragment.refreshFpsSummary(fragment);
    }
}
