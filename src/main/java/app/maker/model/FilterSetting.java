/*
 * Pairs a display label with a GPU filter type and a strength value that starts at 50 for each new
 * setting.
 */
package app.maker.model;

import com.landeza.gifmaker.maker.filter.GPUImageFilterTools;

public class FilterSetting {
    public String label;
    public GPUImageFilterTools.FilterType filterType;
    public int strength=50;

    public FilterSetting(String label, GPUImageFilterTools.FilterType filterType) {
        this.label = label;
        this.filterType = filterType;
    }
}
