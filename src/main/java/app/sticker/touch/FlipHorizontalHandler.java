/*
 * Supplies the horizontal flip action id that StickerTouchAdapter passes to performAction on
 * release.
 */
package app.sticker.touch;

import com.landeza.gifmaker.maker.sticker.StickerView;

public class FlipHorizontalHandler extends StickerTouchAdapter {
    @Override
    public int getActionId() {
        return StickerView.ACTION_FLIP_HORIZONTAL;
    }
}
