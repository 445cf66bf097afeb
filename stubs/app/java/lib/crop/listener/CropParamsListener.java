package lib.crop.listener;

/**
 * Listener of the crop-window stand-in com.github.croper.CropLayoutView (see there): the window's
 * edges as fractions 0..1 of the view.
 */
public interface CropParamsListener {
    void onCropParamsChanged(float left, float top, float right, float bottom);
}
