/*
 * Gives empty versions of all three touch callbacks, so a subclass overrides only the phases it
 * needs. Unlike StickerTouchAdapter, release does nothing by default.
 */
package app.sticker.touch;

import android.view.MotionEvent;

import com.landeza.gifmaker.maker.sticker.StickerView;

public abstract class StickerTouchBase implements StickerTouchListener {
    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {

    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {

    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {

    }
}
