package jp.co.cyberagent.android.gpuimage.filter;

/** Stand-in for GPUImage's GPUImageThresholdEdgeDetectionFilter: keeps its parameters only (see GPUImageFilter). */
public class GPUImageThresholdEdgeDetectionFilter extends GPUImageFilter {
    private float lineSize;

    public void setLineSize(float lineSize) {
        this.lineSize = lineSize;
    }

    private float threshold;

    public void setThreshold(float threshold) {
        this.threshold = threshold;
    }
}
