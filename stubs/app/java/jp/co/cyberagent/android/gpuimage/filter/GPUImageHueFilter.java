package jp.co.cyberagent.android.gpuimage.filter;

/** Stand-in for GPUImage's GPUImageHueFilter: keeps its parameters only (see GPUImageFilter). */
public class GPUImageHueFilter extends GPUImageFilter {
    private float hue;

    public void setHue(float hue) {
        this.hue = hue;
    }
}
