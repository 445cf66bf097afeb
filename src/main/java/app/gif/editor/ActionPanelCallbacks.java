/*
 * Turns the action panel's confirm event into the activity's default Back handling, so confirming
 * behaves exactly like pressing Back.
 */
package app.gif.editor;

import app.gif.dialogs.ActionPanel;

import com.landeza.gifmaker.maker.MakeGifActivity;

public class ActionPanelCallbacks implements ActionPanel.ActionListener {
    public final MakeGifActivity activity;

    public ActionPanelCallbacks(MakeGifActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        MakeGifActivity.runDefaultBackPressed(activity);
    }
}
