/*
 * Filter panel: a horizontal list of filters previewed on a bitmap, plus a seek bar for the
 * selected filter's strength. The list is built on the first setBitmap call rather than in
 * initViews, because the adapter is constructed with the bitmap. Taps go to
 * FilterItemClickListener. Seek bar moves go to ProgressChangeListener, which updates the label as
 * the bar moves and reapplies the filter when a drag ends.
 */
package app.editor.panel;

import androidx.annotation.NonNull;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.gifmaker.filter.FilterAdapter;
import app.gifmaker.filter.FilterFactory;
import app.maker.model.FilterSetting;

import com.landeza.gifmaker.maker.MakeGifActivity;
import com.landeza.gifmaker.maker.R;

import java.util.List;

public class FilterPanel extends Panel {
    public View panelLayout;
    public RecyclerView recyclerView;
    public SeekBar seekBar;
    public TextView progressText;

    public FilterAdapter filterAdapter;

    public FilterPanel(MakeGifActivity activity) {
        super(activity);
    }

    @Override
    public void initViews() {
        this.panelLayout = activity.findViewById(R.id.layout_filter);
        this.recyclerView = panelLayout.findViewById(R.id.recyclerView);
        this.seekBar = panelLayout.findViewById(R.id.seekBar);
        this.progressText = panelLayout.findViewById(R.id.progress);
        // The seek bar listener is set before any adapter exists; it checks for a null adapter
        // itself.
        seekBar.setOnSeekBarChangeListener(new ProgressChangeListener(this));
    }

    @NonNull
    @Override
    public View getPanelView() {
        return panelLayout;
    }

    @Override
    public int getCloseId() {
        return R.id.filter_close;
    }

    public void setBitmap(Bitmap bitmap) {
        // Only the first call builds the list; later bitmaps are ignored, so the previews keep
        // using the first one.
        if (filterAdapter != null) {
            return;
        }
        List<FilterSetting> list = FilterFactory.createFilterItems(getContext());
        filterAdapter = new FilterAdapter(bitmap, list);
        filterAdapter.setSelectListener(new FilterItemClickListener(this));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(filterAdapter);
        // Aligns the bar with the filter the adapter starts with selected.
        updateSeekBar(filterAdapter.getSelectedFilter());
    }

    private void updateSeekBar(FilterSetting filter) {
        if (filter != null) {
            // A null filterType disables the bar and label. In both cases the bar's progress is
            // set from strength, which also refreshes the label through ProgressChangeListener.
            if (filter.filterType == null) {
                this.progressText.setEnabled(false);
                this.seekBar.setEnabled(false);
            } else {
                this.progressText.setEnabled(true);
                this.seekBar.setEnabled(true);
            }
            this.seekBar.setProgress(filter.strength);
        }
    }

    public static void applyFilterSelection(FilterPanel panel, FilterSetting item) {
        panel.updateSeekBar(item);
    }

    public static TextView getProgressText(FilterPanel panel) {
        return panel.progressText;
    }

    public static FilterAdapter getFilterAdapter(FilterPanel panel) {
        return panel.filterAdapter;
    }
}
