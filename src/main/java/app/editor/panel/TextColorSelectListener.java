package app.editor.panel;

import app.maker.model.FrameRange;
import app.editor.textsticker.TextStickerAdapter;

/**
 * Receives the adapter's removal callback and passes the item to the activity's selectSticker.
 */
public class TextColorSelectListener implements TextStickerAdapter.OnStickerRemovedListener {
    public final TextPanel textPanel;

    public TextColorSelectListener(TextPanel textPanel) {
        this.textPanel = textPanel;
    }

    @Override
    public void onStickerRemoved(FrameRange textStickerItem) {
        textPanel.getActivity().selectSticker(textStickerItem);
    }
}
