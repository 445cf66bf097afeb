package app.gif.editor;

import com.landeza.gifmaker.maker.MakeGifActivity;

import lib.crop.listener.CropParamsListener;

/**
 * Stores the crop edges and, when a size view exists, refreshes it with the new width and height.
 */
public class CropChangeListener implements CropParamsListener {
    public final EditorLayoutListener owner;

    public CropChangeListener(EditorLayoutListener owner) {
        this.owner = owner;
    }

    @Override
    public void onCropParamsChanged(float left, float top, float right, float bottom) {
        // Later frames read this rect to place the progress bar, so it must stay in the same
        // fractional units.
        MakeGifActivity.getCropRect(owner.activity).set(left, top, right, bottom);
        if (MakeGifActivity.getCropSizeView(owner.activity) != null) {
            MakeGifActivity.getCropSizeView(owner.activity).update(MakeGifActivity.getCropRect(owner.activity).width(),
                    MakeGifActivity.getCropRect(owner.activity).height(),
                    MakeGifActivity.getCropSizeMode(owner.activity));
        }
    }
}
