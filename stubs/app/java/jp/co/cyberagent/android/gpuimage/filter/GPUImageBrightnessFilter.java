package jp.co.cyberagent.android.gpuimage.filter;

/** Stand-in for GPUImage's GPUImageBrightnessFilter: keeps its parameters only (see GPUImageFilter). */
public class GPUImageBrightnessFilter extends GPUImageFilter {
    private float brightness;

    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }
}
