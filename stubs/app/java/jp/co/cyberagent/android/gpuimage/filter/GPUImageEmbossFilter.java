package jp.co.cyberagent.android.gpuimage.filter;

/** Stand-in for GPUImage's GPUImageEmbossFilter: keeps its parameters only (see GPUImageFilter). */
public class GPUImageEmbossFilter extends GPUImage3x3ConvolutionFilter {
    private float intensity;

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }
}
