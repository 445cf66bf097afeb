package jp.co.cyberagent.android.gpuimage.filter;

/** Stand-in for GPUImage's GPUImage3x3ConvolutionFilter: keeps its parameters only (see GPUImageFilter). */
public class GPUImage3x3ConvolutionFilter extends GPUImageFilter {
    private float[] convolutionKernel;

    public void setConvolutionKernel(float[] convolutionKernel) {
        this.convolutionKernel = convolutionKernel;
    }
}
