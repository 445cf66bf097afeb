package app.editor.panel;

import android.view.View;

/**
 * The close button always calls the panel's close, which does nothing if the panel is already
 * hidden. TextPanel overrides close to collapse first.
 */
public class PanelCloseListener implements View.OnClickListener {
    public final Panel panel;

    public PanelCloseListener(Panel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.close();
    }
}
