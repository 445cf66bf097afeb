package jp.co.cyberagent.android.gpuimage.filter;

/** Stand-in for GPUImage's GPUImagePosterizeFilter: keeps its parameters only (see GPUImageFilter). */
public class GPUImagePosterizeFilter extends GPUImageFilter {
    private int colorLevels;

    public void setColorLevels(int colorLevels) {
        this.colorLevels = colorLevels;
    }
}
