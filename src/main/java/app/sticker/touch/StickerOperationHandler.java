/*
 * Passes every move event to the view's move handling. On release it reports the finished
 * operation to the view's listener, together with the current sticker.
 */
package app.sticker.touch;

import android.view.MotionEvent;

import com.landeza.gifmaker.maker.sticker.StickerView;

public class StickerOperationHandler implements StickerTouchListener {
    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {

    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
        stickerView.handleMoveEvent(event);
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        // The listener is optional; when none is set, the release does nothing.
        if (stickerView.getOnStickerOperationListener() != null) {
            stickerView.getOnStickerOperationListener().onOperationFinished(stickerView.getCurrentSticker());
        }
    }
}
