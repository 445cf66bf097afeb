/*
 * Enables or disables the progress panel's color slider and spinner to match the switch, then
 * reapplies the panel's settings, so both controls follow the checked state.
 */
package app.editor.panel;

import android.widget.CompoundButton;

public class ColorToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final ProgressPanel panel;

    public ColorToggleListener(ProgressPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ProgressPanel.getColorSlider(panel).setEnabled(isChecked);
        ProgressPanel.getSpinner(panel).setEnabled(isChecked);

        ProgressPanel.applySettings(panel);

    }
}
