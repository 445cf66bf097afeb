package app.sticker.touch;

/**
 * Passes action id 3 to performAction when the touch is released.
 */
public class FlipBothHandler extends StickerTouchAdapter {
    @Override
    public int getActionId() {
        return 3;
    }
}
