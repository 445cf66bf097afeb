package app.sticker.touch;

/**
 * Passes action id 2 to performAction when the touch is released.
 */
public class FlipVerticalHandler extends StickerTouchAdapter {
    @Override
    public int getActionId() {
        return 2;
    }
}
