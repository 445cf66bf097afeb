package jp.co.cyberagent.android.gpuimage.filter;

/** Stand-in for GPUImage's GPUImageGrayscaleFilter: keeps its parameters only (see GPUImageFilter). */
public class GPUImageGrayscaleFilter extends GPUImageFilter {
}
