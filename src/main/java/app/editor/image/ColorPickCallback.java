package app.editor.image;

import b.e.a.a.q;

import com.landeza.gifmaker.maker.sticker.StickerView;

public class ColorPickCallback implements q {

    public final ColorPickHandler owner;
    public final StickerView stickerView;

    public ColorPickCallback(ColorPickHandler owner, StickerView stickerView) {
        this.owner = owner;
        this.stickerView = stickerView;
    }

    @Override
    public void a(int dialogId) {
    }

    /**
     * The chosen color rebuilds the current text sticker at the view's width. The callback without
     * a color does nothing.
     */
    @Override
    public void a(int dialogId, int color) {
        StickerHelper.forwardResize(owner.helper, stickerView, color);
    }
}
