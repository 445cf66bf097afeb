package jp.co.cyberagent.android.gpuimage.filter;

/** Stand-in for GPUImage's GPUImageDirectionalSobelEdgeDetectionFilter: keeps its parameters only (see GPUImageFilter). */
public class GPUImageDirectionalSobelEdgeDetectionFilter extends GPUImageFilter {
}
