/*
 * Base for handlers whose only effect is one action on release. Down and move do nothing, and
 * onActionUp passes the subclass's action id to performAction.
 */
package app.sticker.touch;

import android.view.MotionEvent;

import com.landeza.gifmaker.maker.sticker.StickerView;

public abstract class StickerTouchAdapter implements StickerTouchListener {
    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {

    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {

    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.performAction(getActionId());
    }

    // action id handed to the sticker view when the touch ends
    public abstract int getActionId();

}
