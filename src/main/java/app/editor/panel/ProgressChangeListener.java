/*
 * Drives the filter strength bar: the label shows each value as it changes, but the filter is
 * reapplied only when a drag ends, with the new strength written into the adapter's selected
 * filter.
 */
package app.editor.panel;

import android.widget.SeekBar;

import app.maker.model.FilterSetting;

public class ProgressChangeListener implements SeekBar.OnSeekBarChangeListener {
    public final FilterPanel panel;

    public ProgressChangeListener(FilterPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        if (FilterPanel.getProgressText(panel) != null) {
            FilterPanel.getProgressText(panel).setText(String.valueOf(i));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Only the final position is applied, so the filter is not rerun for each intermediate
        // value.
        int progress = seekBar.getProgress();
        if (FilterPanel.getFilterAdapter(panel) != null) {
            FilterSetting s = FilterPanel.getFilterAdapter(panel).getSelectedFilter();
            s.strength = progress;
            panel.getActivity().applyFilter(s);
        }
    }
}
