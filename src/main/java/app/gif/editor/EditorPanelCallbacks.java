package app.gif.editor;

import app.gif.editor.edit.EditorPanel;

import com.landeza.gifmaker.maker.MakeGifActivity;

/**
 * Forwards editor panel events to the activity; a selected file adds a sticker by its name only.
 */
public class EditorPanelCallbacks implements EditorPanel.EditorPanelListener {
    public final MakeGifActivity activity;

    public EditorPanelCallbacks(MakeGifActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEditorAction(String type, int position, int color) {
        activity.applyEditorAction(type, position, color);
    }

    @Override
    public void onFileSelected(String path, String name) {
        // Only the name reaches the sticker manager; the path argument is ignored.
        MakeGifActivity.getStickerManager(activity).addSticker(MakeGifActivity.getStickerView(activity), name);
    }
}
