package app.gif.editor;

import app.gif.editor.panel.ActionPanel;

import com.landeza.gifmaker.maker.MakeGifActivity;

/**
 * Passes panel action triggers straight to the activity.
 */
public class ActionPanelCallbacks implements ActionPanel.ActionListener {
    public final MakeGifActivity activity;

    public ActionPanelCallbacks(MakeGifActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActionTriggered() {
        MakeGifActivity.handlePanelAction(activity);
    }
}
