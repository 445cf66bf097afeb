/*
 * Opens the custom delay dialog when the speed label is tapped, passing that label so confirming
 * updates its text.
 */
package app.editor.panel;

import android.view.View;

public class SpeedTextClickListener implements View.OnClickListener {

    public final SpeedPanel panel;

    public SpeedTextClickListener(SpeedPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.showCustomDelayDialog(SpeedPanel.getSpeedText(panel));
    }
}
