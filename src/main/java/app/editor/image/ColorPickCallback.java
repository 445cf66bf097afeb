/*
 * Receives the result of the color picker opened by ColorPickHandler; a selection rebuilds the
 * current text sticker of the remembered view in the chosen color, and dismissal does nothing.
 */
package app.editor.image;

import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;

import com.landeza.gifmaker.maker.sticker.StickerView;

public class ColorPickCallback implements ColorPickerDialogListener {

    public final ColorPickHandler owner;
    public final StickerView stickerView;

    public ColorPickCallback(ColorPickHandler owner, StickerView stickerView) {
        this.owner = owner;
        this.stickerView = stickerView;
    }

    @Override
    public void onDialogDismissed(int dialogId) {
    }

    @Override
    public void onColorSelected(int dialogId, int color) {
        StickerHelper.forwardResize(owner.helper, stickerView, color);
    }
}
