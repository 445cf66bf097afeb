package app.sticker.touch;

/**
 * Passes action id 1 to performAction when the touch is released.
 */
public class FlipHorizontalHandler extends StickerTouchAdapter {
    @Override
    public int getActionId() {
        return 1;
    }
}
