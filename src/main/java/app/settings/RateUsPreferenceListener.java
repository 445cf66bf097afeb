/*
 * Forwards a tap on the rate-us preference to SettingsFragment.onRateUsClicked; returning true
 * tells the preference framework the click was handled.
 */
package app.settings;

import androidx.preference.Preference;

public class RateUsPreferenceListener implements Preference.OnPreferenceClickListener {
    public final SettingsFragment fragment;

    public RateUsPreferenceListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        SettingsFragment.onRateUsClicked(fragment);
        return true;
    }
}
