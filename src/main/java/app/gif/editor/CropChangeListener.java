/*
 * Receives crop rectangle changes from the crop view, stores them in the activity's shared crop
 * ratio and, when a preview controller exists, resizes the preview to the new crop.
 */
package app.gif.editor;

import com.landeza.gifmaker.maker.MakeGifActivity;

import lib.crop.listener.CropParamsListener;

public class CropChangeListener implements CropParamsListener {
    public final EditorLayoutListener owner;

    public CropChangeListener(EditorLayoutListener owner) {
        this.owner = owner;
    }

    @Override
    public void onCropParamsChanged(float left, float top, float right, float bottom) {
        // The ratio is stored before the null check, so frames drawn later by FrameUpdater use the
        // new rectangle even when no preview controller exists yet.
        MakeGifActivity.accessCropRatio(owner.activity).set(left, top, right, bottom);
        if (MakeGifActivity.accessPreviewController(owner.activity) != null) {
            MakeGifActivity.accessPreviewController(owner.activity).updateCropSize(MakeGifActivity.accessCropRatio(owner.activity).width(),
                    MakeGifActivity.accessCropRatio(owner.activity).height(),
                    MakeGifActivity.accessBitmapSizes(owner.activity));
        }
    }
}
