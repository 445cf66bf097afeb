/*
 * Builds the fixed, ordered list of filter entries the filter picker shows: an unfiltered entry
 * labelled from a string resource, followed by fifteen named GPUImage filter types. Order matters
 * because FilterAdapter starts with index 0 selected, which makes the unfiltered entry the
 * default.
 */
package app.gifmaker.filter;

import androidx.annotation.NonNull;

import android.content.Context;

import com.landeza.gifmaker.maker.R;
import com.landeza.gifmaker.maker.filter.GPUImageFilterTools;

import app.maker.model.FilterSetting;

import java.util.ArrayList;
import java.util.List;

public final class FilterFactory {

    public static List<FilterSetting> createFilterItems(@NonNull Context context) {
        List<FilterSetting> filters = new ArrayList<>();

        // A null type is what FilterAdapter treats as no filter.
        addFilter(filters, context.getString(R.string.origin), null);
        // The remaining labels are fixed English text, not string resources;
        // FilterAdapter.updateFilter finds entries by these labels, ignoring case.
        addFilter(filters, "Contrast", GPUImageFilterTools.FilterType.CONTRAST);
        addFilter(filters, "Invert", GPUImageFilterTools.FilterType.INVERT);
        addFilter(filters, "Pixelation", GPUImageFilterTools.FilterType.PIXELATION);
        addFilter(filters, "Hue", GPUImageFilterTools.FilterType.HUE);
        addFilter(filters, "Gamma", GPUImageFilterTools.FilterType.GAMMA);
        addFilter(filters, "Brightness", GPUImageFilterTools.FilterType.BRIGHTNESS);
        addFilter(filters, "Sepia", GPUImageFilterTools.FilterType.SEPIA);
        addFilter(filters, "Grayscale", GPUImageFilterTools.FilterType.GRAYSCALE);
        addFilter(filters, "Sharpness", GPUImageFilterTools.FilterType.SHARPEN);
        addFilter(filters, "Sobel Edge Detection", GPUImageFilterTools.FilterType.SOBEL_EDGE_DETECTION);
        addFilter(filters, "Threshold Edge Detection", GPUImageFilterTools.FilterType.THRESHOLD_EDGE_DETECTION);
        addFilter(filters, "3x3 Convolution", GPUImageFilterTools.FilterType.THREE_X_THREE_CONVOLUTION);
        addFilter(filters, "Emboss", GPUImageFilterTools.FilterType.EMBOSS);
        addFilter(filters, "Posterize", GPUImageFilterTools.FilterType.POSTERIZE);
        addFilter(filters, "Grouped filters", GPUImageFilterTools.FilterType.FILTER_GROUP);

        return filters;
    }

    public static void addFilter(List<FilterSetting> filters, String label, GPUImageFilterTools.FilterType type) {
        filters.add(new FilterSetting(label, type));
    }

    /**
     * A standalone unfiltered entry with the literal label "Original" rather than the localized
     * R.string.origin used in the list. Matching it against the list by label therefore depends on
     * that resource's text.
     */
    public static FilterSetting createOriginalFilter() {
        return new FilterSetting("Original", null);
    }
}
