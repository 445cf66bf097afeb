/*
 * Lists the available image filters as previews of one source bitmap, each rendered by running
 * that filter through GPUImage when its row is bound, and highlights the row at selectedIndex.
 * Clicks go through FilterClickListener, which informs selectListener and moves the highlight.
 * updateFilter and setSelectedIntensity let the caller restore a saved filter or change the
 * strength of the current one. Context, the GPUImage instance and the colors are set in
 * onCreateViewHolder, which RecyclerView calls before binding any holder it created.
 */
package app.gifmaker.filter;

import androidx.annotation.NonNull;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.landeza.gifmaker.maker.R;
import com.landeza.gifmaker.maker.filter.GPUImageFilterTools;

import app.crop.adapter.ItemClickListener;
import app.maker.model.FilterSetting;

import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterHolder> {

    public static final String TAG = "GPUImageFilter";

    public Context context;
    public Bitmap sourceBitmap;

    public GPUImage gpuImage;

    public List<FilterSetting> filters;
    public ItemClickListener<FilterSetting> selectListener;


    public int selectedColor;
    public int textColor;

    /**
     * Starts at 0, the first list entry; FilterFactory places the unfiltered entry there.
     */
    public int selectedIndex = 0;

    public FilterSetting getSelectedFilter() {
        // Returns null for a missing list or an index out of range.
        if (filters != null && selectedIndex >= 0 && selectedIndex < getItemCount()) {

            return filters.get(selectedIndex);
        } else return null;
    }

    public FilterAdapter(Bitmap source, List<FilterSetting> filters) {
        sourceBitmap = source;
        this.filters = filters;
    }

    @Override
    public FilterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Overwritten on every holder creation, so all holders share one GPUImage and one set of
        // colors.
        context = parent.getContext();
        gpuImage = new GPUImage(context);

        selectedColor = ContextCompat.getColor(context, R.color.colorAccent);
        textColor = ContextCompat.getColor(context, R.color.textSecond);

        View view = LayoutInflater.from(context).inflate(R.layout.adapter_gif_maker_filter, parent, false);

        return new FilterHolder(view);
    }

    @Override
    public void onBindViewHolder(FilterHolder holder, int position) {
        final FilterSetting item = filters.get(position);

        // A null type marks the unfiltered entry, shown as a centered icon on gray instead of a
        // rendered preview.
        if (item.filterType == null) {
            //setup original effect
            Drawable originalIcon = AppCompatResources.getDrawable(context, R.drawable.ic_block);

            FilterHolder.getImage(holder).setScaleType(ImageView.ScaleType.CENTER);
            FilterHolder.getImage(holder).setImageDrawable(originalIcon);
            FilterHolder.getImage(holder).setBackgroundColor(Color.GRAY);

        } else {

            GPUImageFilter filter = GPUImageFilterTools.createFilter(context, item.filterType);
            gpuImage.setFilter(filter);

            // Renders a fresh bitmap synchronously on every bind, so a row that scrolls back into
            // view is rendered again. Passing false asks GPUImage not to recycle the source, which
            // every row reuses.
            Bitmap render = gpuImage.getBitmapWithFilterApplied(sourceBitmap, false);

            FilterHolder.getImage(holder).setScaleType(ImageView.ScaleType.CENTER_CROP);
            FilterHolder.getImage(holder).setImageBitmap(render);
            FilterHolder.getImage(holder).setBackground(null);
        }

        // Both branches set the text color and background, since recycled holders keep whatever
        // the previous row set.
        if (selectedIndex == position) {
            FilterHolder.getLabel(holder).setTextColor(selectedColor);
            FilterHolder.getContainer(holder).setBackgroundResource(R.drawable.select_rect_background);
        } else {
            FilterHolder.getLabel(holder).setTextColor(textColor);
            FilterHolder.getContainer(holder).setBackground(null);
        }

        FilterHolder.getLabel(holder).setText(item.label);

        // A new listener is made on each bind; it reads the holder's position at click time rather
        // than the position captured here.
        holder.itemView.setOnClickListener(new FilterClickListener(this, holder, item));
    }

    @Override
    public int getItemCount() {
        return filters == null ? 0 : filters.size();
    }

    public void setSelectListener(ItemClickListener<FilterSetting> listener) {
        this.selectListener = listener;
    }

    /**
     * Matches by label ignoring case; the matching entry takes the given strength and becomes
     * selected. With duplicate labels the last match is selected; with no match nothing changes.
     * No notify call is made, so the caller must refresh the list to show the new highlight.
     */
    public void updateFilter(@NonNull FilterSetting item) {
        if (filters != null && filters.size() > 0) {
            for (int i = 0; i < filters.size(); i++) {
                FilterSetting opt = filters.get(i);

                if (opt.label.equalsIgnoreCase(item.label)) {
                    opt.strength = item.strength;
                    selectedIndex = i;
                }
            }
        }
    }

    public void setSelectedIntensity(int intensity) {
        if (filters != null && selectedIndex >= 0 && selectedIndex < getItemCount()) {
            // Only the selected entry changes; an index out of range is ignored.
            filters.get(selectedIndex).strength = intensity;
        }
    }

    public static class FilterHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public TextView label;
        public View container;

        public FilterHolder(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.image);
            label = itemView.findViewById(R.id.text);
            container = itemView.findViewById(R.id.layout);
        }

        public static ImageView getImage(FilterHolder holder) {
            return holder.image;
        }

        public static TextView getLabel(FilterHolder holder) {
            return holder.label;
        }

        public static View getContainer(FilterHolder holder) {
            return holder.container;
        }
    }

    public static ItemClickListener getSelectListener(FilterAdapter adapter) {
        return adapter.selectListener;
    }

    public static int getSelectedIndex(FilterAdapter adapter) {
        return adapter.selectedIndex;
    }

    /**
     * Returns the index it stored.
     */
    public static int setSelectedIndex(FilterAdapter adapter, int index) {
        return adapter.selectedIndex = index;
    }
}
