package app.gif.editor;

import app.editor.textsticker.TextStickerDialog;

import com.landeza.gifmaker.maker.MakeGifActivity;

/**
 * Forwards text dialog events to the activity; an edited text replaces the current sticker's text.
 */
public class TextStickerDialogCallbacks implements TextStickerDialog.Listener {
    public final MakeGifActivity activity;

    public TextStickerDialogCallbacks(MakeGifActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextAdded(String text, int start, int end) {
        activity.addTextSticker(text, start, end);
    }

    @Override
    public void onTextEdited(String origin, String now) {
        // Only the new text reaches the sticker manager; it replaces the current sticker's text.
        MakeGifActivity.accessTextDrawableFactory(activity).updateStickerText(MakeGifActivity.accessStickerView(activity), now);
    }
}
