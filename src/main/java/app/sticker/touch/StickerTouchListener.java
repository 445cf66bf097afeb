/*
 * Contract for handling the down, move and up phases of a touch. Each callback receives the
 * StickerView and the MotionEvent.
 */
package app.sticker.touch;

import android.view.MotionEvent;

import com.landeza.gifmaker.maker.sticker.StickerView;

public interface StickerTouchListener {
    void onActionDown(StickerView stickerView, MotionEvent event);

    void onActionMove(StickerView stickerView, MotionEvent event);

    void onActionUp(StickerView stickerView, MotionEvent event);
}
