package app.editor.panel;

import app.maker.model.FrameRange;
import app.editor.textsticker.TextStickerAdapter;

import com.landeza.gifmaker.maker.MakeGifActivity;

/**
 * Receives the adapter's removal callback: the item's sticker is selected on the activity's
 * sticker view and removed from it (the adapter drops the item from the list).
 */
public class TextStickerRemovedListener implements TextStickerAdapter.OnStickerRemovedListener {
    public final TextPanel textPanel;

    public TextStickerRemovedListener(TextPanel textPanel) {
        this.textPanel = textPanel;
    }

    @Override
    public void onStickerRemoved(FrameRange textStickerItem) {
        textPanel.getActivity().selectSticker(textStickerItem);
        MakeGifActivity.accessStickerView(textPanel.getActivity()).removeCurrentSticker();
    }
}
