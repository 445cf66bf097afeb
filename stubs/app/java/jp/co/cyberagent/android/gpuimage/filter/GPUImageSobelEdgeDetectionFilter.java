package jp.co.cyberagent.android.gpuimage.filter;

/** Stand-in for GPUImage's GPUImageSobelEdgeDetectionFilter: keeps its parameters only (see GPUImageFilter). */
public class GPUImageSobelEdgeDetectionFilter extends GPUImageFilter {
    private float lineSize;

    public void setLineSize(float lineSize) {
        this.lineSize = lineSize;
    }
}
