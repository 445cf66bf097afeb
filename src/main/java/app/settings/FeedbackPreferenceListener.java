/*
 * Opens the feedback dialog through SettingsFragment when its preference is tapped; returning true
 * tells the preference framework the click was handled.
 */
package app.settings;

import androidx.preference.Preference;

public class FeedbackPreferenceListener implements Preference.OnPreferenceClickListener {
    public final SettingsFragment fragment;

    public FeedbackPreferenceListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        SettingsFragment.onFeedbackClicked(fragment);
        return true;
    }
}
