/*
 * Returns both flip action ids OR'ed together, so one release flips the sticker both ways.
 */
package app.sticker.touch;

import com.landeza.gifmaker.maker.sticker.StickerView;

public class FlipBothHandler extends StickerTouchAdapter {
    @Override
    public int getActionId() {
        return StickerView.ACTION_FLIP_HORIZONTAL | StickerView.ACTION_FLIP_VERTICAL;
    }
}
