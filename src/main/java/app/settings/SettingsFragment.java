/*
 * Builds the settings screen from R.xml.fragment_settings and fills in the summaries for version,
 * video FPS and storage location. It then attaches listeners to the FPS, rate-us and feedback
 * preferences. Those listener classes sit outside the fragment and call back through the public
 * static methods at the end, which forward to the private instance methods. The FPS flow runs
 * FpsPreferenceListener, then showFpsChoices, then FpsChoiceListener, which saves the new rate and
 * calls refreshFpsSummary. The fpsPreference field is shared between onCreatePreferences and
 * updateFpsSummary.
 */
package app.settings;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import app.media.DrawableTintUtils;

import com.qb.ad.sdk.R;

import java.io.File;
import java.util.Locale;

public class SettingsFragment extends PreferenceFragmentCompat {

    public Preference fpsPreference;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.fragment_settings, rootKey);
        Context context = getContext();

        // Each findPreference result is used without a null check, so every key looked up here
        // must exist in the XML.
        Preference versionPreference = findPreference(getString(R.string.pref_version));
        String version = DrawableTintUtils.getVersionName(context);
        versionPreference.setSummary(version);

        // Assigned before updateFpsSummary runs, because that method does nothing while the field
        // is null.
        fpsPreference = findPreference(getString(R.string.pref_video_fps));
        updateFpsSummary();
        fpsPreference.setOnPreferenceClickListener(new FpsPreferenceListener(this));

        Preference storagePreference = findPreference(getString(R.string.pref_storage_location));
        // From Android 10 the summary is a display label, the internal_storage string followed by
        // /Pictures, instead of an absolute path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String picturesDir = Environment.DIRECTORY_PICTURES;
            String path = String.format("%s/%s", getString(R.string.internal_storage), picturesDir);
            storagePreference.setSummary(path);
        } else {
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            String path = dir.getAbsolutePath();
            storagePreference.setSummary(path);
        }

        Preference rateUsPreference = findPreference(getString(R.string.pref_rate_us));
        rateUsPreference.setOnPreferenceClickListener(new RateUsPreferenceListener(this));

        Preference feedbackPreference = findPreference(getString(R.string.pref_feedback));
        feedbackPreference.setOnPreferenceClickListener(new FeedbackPreferenceListener(this));
    }

    private void showFpsChoices(int currentFps) {
        // The labels are built from this array, so a dialog row index also indexes fpsChoices
        // inside FpsChoiceListener.
        final int[] fpsChoices = new int[]{5, 10, 15, 20};
        String[] fpsItems = new String[fpsChoices.length];
        for (int i = 0; i < fpsChoices.length; i++) {
            fpsItems[i] = String.valueOf(fpsChoices[i]);
        }

        int defaultIndex = indexOfFps(fpsChoices, currentFps);

        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_custom_title, null);

        // A null listener on the cancel button still closes the dialog on tap and leaves the saved
        // rate unchanged.
        new AlertDialog.Builder(getContext())
                .setCustomTitle(view)
                .setSingleChoiceItems(fpsItems, defaultIndex, new FpsChoiceListener(this, fpsChoices))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    // Falls back to the second choice when the current value is not in the list
    private int indexOfFps(int[] fpsChoices, int fps) {
        // For the choices {5, 10, 15, 20}, fps 15 returns 2, while 30 matches nothing and returns
        // 1, so 10 is preselected. If a value appeared twice, the last match would win.
        int resultIndex = 1;
        for (int i = 0; i < fpsChoices.length; i++) {
            if (fpsChoices[i] == fps) {
                resultIndex = i;
            }
        }

        return resultIndex;
    }

    private void updateFpsSummary() {
        if (fpsPreference != null) {
            int currentFps = DrawableTintUtils.getVideoFps(getContext());
            // Formatted with the default locale; for example, 15 gives "15 FPS".
            CharSequence fpsString = String.format(Locale.getDefault(), "%d FPS", currentFps);
            fpsPreference.setSummary(fpsString);
        }
    }

    private void rateApp() {
        Context context = getContext();
        DrawableTintUtils.rateApp(context);
    }

    private void showFeedbackDialog() {
        FeedbackDialog dialog = new FeedbackDialog(getContext());
        dialog.setListener(new FeedbackSubmitListener(this));
        dialog.show();
    }

    /**
     * These static entry points let the listener classes reach the private methods above; each one
     * simply forwards to the matching instance method.
     */
    public static void refreshFpsSummary(SettingsFragment fragment) {
        fragment.updateFpsSummary();
    }

    public static void onFeedbackClicked(SettingsFragment fragment) {
        fragment.showFeedbackDialog();
    }

    public static void showFpsDialog(SettingsFragment fragment, int currentFps) {
        fragment.showFpsChoices(currentFps);
    }

    public static void onRateUsClicked(SettingsFragment fragment) {
        fragment.rateApp();
    }
}
