/*
 * Handles a tap on one filter row. It reports the item and its current adapter position to the
 * select listener if one is set, then moves the selection there and redraws the old and new rows
 * so only the new one is highlighted.
 */
package app.gifmaker.filter;

import android.view.View;

import app.maker.model.FilterSetting;

public class FilterClickListener implements View.OnClickListener {

    public final FilterAdapter adapter;
    public final FilterAdapter.FilterHolder holder;
    public final FilterSetting item;

    public FilterClickListener(FilterAdapter adapter, FilterAdapter.FilterHolder holder, FilterSetting item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        int position = holder.getAdapterPosition();

        if (FilterAdapter.getSelectListener(adapter) != null) {
            FilterAdapter.getSelectListener(adapter).onItemClick(v, item, position);
        }

        // Tapping the row that is already selected notifies the same index twice.
        int last = FilterAdapter.getSelectedIndex(adapter);
        FilterAdapter.setSelectedIndex(adapter, position);
        adapter.notifyItemChanged(last);
        adapter.notifyItemChanged(FilterAdapter.getSelectedIndex(adapter));
    }
}
