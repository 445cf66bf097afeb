/*
 * Handles a tap on a filter in the list: it reports the tapped filter to the dialog's listener, if
 * one is set, then updates the strength controls to match that filter.
 */
package app.gifmaker.filter;

import android.view.View;

import app.crop.adapter.ItemClickListener;
import app.maker.model.FilterSetting;

public class FilterItemClickListener implements ItemClickListener<FilterSetting> {
  public final FilterDialog dialog;

  public FilterItemClickListener(FilterDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onItemClick(View v, FilterSetting data, int adapterPosition) {
    if (FilterDialog.getListener(dialog) != null) {
      FilterDialog.getListener(dialog).onFilterSelected(data);
    }
    FilterDialog.refreshSelection(dialog, data);
  }
}
