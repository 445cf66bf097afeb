/*
 * Keeps the dialog's start and end values in step with the slider thumbs. Each moved thumb's value
 * is stored in the dialog, and the label is rewritten through formatRange with both current
 * values, so the confirm button later reads the latest range.
 */
package app.editor.textsticker;

import android.widget.TextView;

import com.landeza.gifmaker.maker.widget.MaterialRangeSeekBar;

public class SeekTextUpdater implements MaterialRangeSeekBar.OnThumbValueListener {
    public final TextStickerDialog dialog;
    public final TextView label;

    public SeekTextUpdater(TextStickerDialog editDialog, TextView textView) {
        dialog = editDialog;
        label = textView;
    }

    @Override
    public void onStartChanged(int i) {
        dialog.startValue = i;
        label.setText(dialog.formatRange(dialog.startValue, dialog.endValue));
    }

    @Override
    public void onEndChanged(int i) {
        dialog.endValue = i;
        label.setText(dialog.formatRange(dialog.startValue, dialog.endValue));
    }
}
