/*
 * Supplies the vertical flip action id that StickerTouchAdapter passes to performAction on
 * release.
 */
package app.sticker.touch;

import com.landeza.gifmaker.maker.sticker.StickerView;

public class FlipVerticalHandler extends StickerTouchAdapter {
    @Override
    public int getActionId() {
        return StickerView.ACTION_FLIP_VERTICAL;
    }
}
