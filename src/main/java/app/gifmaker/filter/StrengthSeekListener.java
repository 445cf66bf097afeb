/*
 * Drives the strength seek bar: the label follows each progress step, but the selected filter's
 * strength is written and reported only when a drag ends, so there is one report per gesture.
 */
package app.gifmaker.filter;

import android.widget.SeekBar;

import app.maker.model.FilterSetting;

public class StrengthSeekListener implements SeekBar.OnSeekBarChangeListener {
  public final FilterDialog dialog;

  public StrengthSeekListener(FilterDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    if (FilterDialog.getProgressText(dialog) != null) {
      FilterDialog.getProgressText(dialog).setText(String.valueOf(progress));
    }
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
    int strength = seekBar.getProgress();
    // The adapter is null until showForBitmap runs; until then, nothing is stored or reported.
    if (FilterDialog.getAdapter(dialog) != null) {
      FilterSetting filterSetting = FilterDialog.getAdapter(dialog).getSelectedFilter();
      filterSetting.strength = strength;

      if (FilterDialog.getListener(dialog) != null) {
        FilterDialog.getListener(dialog).onFilterSelected(filterSetting);
      }
    }
  }
}
