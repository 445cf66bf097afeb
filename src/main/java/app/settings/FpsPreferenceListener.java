/*
 * Reads the current rate from DrawableTintUtils.getVideoFps so the choice dialog opens with it
 * preselected, and returns true to mark the click handled.
 */
package app.settings;

import androidx.preference.Preference;

import app.media.DrawableTintUtils;

public class FpsPreferenceListener implements Preference.OnPreferenceClickListener {
    public final SettingsFragment fragment;

    public FpsPreferenceListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        int currentFps = DrawableTintUtils.getVideoFps(fragment.getContext());
        SettingsFragment.showFpsDialog(fragment, currentFps);
        return true;
    }
}
