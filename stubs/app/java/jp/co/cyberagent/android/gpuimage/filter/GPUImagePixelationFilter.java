package jp.co.cyberagent.android.gpuimage.filter;

/** Stand-in for GPUImage's GPUImagePixelationFilter: keeps its parameters only (see GPUImageFilter). */
public class GPUImagePixelationFilter extends GPUImageFilter {
    private float pixel;

    public void setPixel(float pixel) {
        this.pixel = pixel;
    }
}
