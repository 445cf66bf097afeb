/*
 * Stores each new seek bar level in the activity, then recomputes the frame delay and label from
 * it. fromUser is ignored, so programmatic changes made after registration take the same path.
 */
package app.editor.panel;

import android.widget.SeekBar;

public class SpeedSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    public final SpeedPanel panel;

    public SpeedSeekBarListener(SpeedPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        panel.getActivity().setCurrentProgress(progress);
        SpeedPanel.applySpeedTo(panel, SpeedPanel.getSpeedText(panel), progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
