package jp.co.cyberagent.android.gpuimage.filter;

/**
 * Stand-in for GPUImage's base filter (a GL shader program). Nothing is rendered on the JVM host;
 * the filter classes only carry their parameters.
 */
public class GPUImageFilter {
    public GPUImageFilter() {
    }
}
