/*
 * When a filter in the list is tapped, has the activity apply that filter, then updates the filter
 * panel's strength bar and label for it.
 */
package app.editor.panel;

import android.view.View;

import app.crop.adapter.ItemClickListener;
import app.maker.model.FilterSetting;

public class FilterItemClickListener implements ItemClickListener<FilterSetting> {
    public final FilterPanel panel;

    public FilterItemClickListener(FilterPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onItemClick(View v, FilterSetting item, int position) {
        panel.getActivity().applyFilter(item);
        FilterPanel.applyFilterSelection(panel,item);
    }
}
