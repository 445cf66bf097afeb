package jp.co.cyberagent.android.gpuimage.filter;

/** Stand-in for GPUImage's GPUImageColorInvertFilter: keeps its parameters only (see GPUImageFilter). */
public class GPUImageColorInvertFilter extends GPUImageFilter {
}
