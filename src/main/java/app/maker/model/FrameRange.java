/*
 * Ties a sticker to a span of frame indices and stamps its creation time in milliseconds.
 */
package app.maker.model;

import app.maker.sticker.Sticker;

public class FrameRange {
    public Sticker sticker;
    public int endIndex;
    public int index;
    public long createdAt=System.currentTimeMillis();

    public long getCreatedAt() {
        return createdAt;
    }
}
