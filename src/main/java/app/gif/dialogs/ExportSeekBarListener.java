/*
 * Keeps the export dialog's resolution label and size warning in step with the resolution seek
 * bar, using the dialog's source size and its progress-to-scale rule.
 */
package app.gif.dialogs;

import android.view.View;
import android.widget.SeekBar;

public class ExportSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final ParamsPanel dialog;

    public ExportSeekBarListener(ParamsPanel dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Example: an 800 x 600 source at progress 7 gives scale 0.8, so the label reads "640 x
        // 480  (80%)". The int casts truncate the sizes and the percentage.
        float scale = ParamsPanel.getScale(dialog, progress);
        int width = (int) (ParamsPanel.getWidth(dialog) * scale);
        int height = (int) (ParamsPanel.getHeight(dialog) * scale);
        ParamsPanel.getResolutionText(dialog).setText(width + " x " + height + "  (" + ((int) (scale * 100)) + "%)");
        // The warning shows only when the longer side exceeds 720, so 640 x 480 hides it.
        if (Math.max(width, height) > 720) {
            ParamsPanel.getWarningText(dialog).setVisibility(View.VISIBLE);
        } else {
            ParamsPanel.getWarningText(dialog).setVisibility(View.GONE);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
