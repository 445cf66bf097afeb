package app.editor.image;

import android.view.MotionEvent;

import app.sticker.touch.StickerTouchBase;

import com.landeza.gifmaker.maker.sticker.StickerView;

public class DeleteHandler extends StickerTouchBase {

    public final StickerHelper helper;

    public DeleteHandler(StickerHelper helper) {
        super();
        this.helper = helper;
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        super.onActionUp(stickerView, event);
        // Attached to the close icon; after the base handling it removes whichever sticker is
        // current when the finger lifts.
        stickerView.removeCurrentSticker();
    }
}
