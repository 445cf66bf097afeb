package jp.co.cyberagent.android.gpuimage.filter;

/** Stand-in for GPUImage's GPUImageContrastFilter: keeps its parameters only (see GPUImageFilter). */
public class GPUImageContrastFilter extends GPUImageFilter {
    private float contrast;

    public void setContrast(float contrast) {
        this.contrast = contrast;
    }
}
