/*
 * Removes the current sticker when the touch is released. Down and move events are ignored, so the
 * removal happens only on release.
 */
package app.sticker.touch;

import android.view.MotionEvent;

import com.landeza.gifmaker.maker.sticker.StickerView;

public class RemoveStickerHandler implements StickerTouchListener {
    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {

    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {

    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.removeCurrentSticker();
    }
}
