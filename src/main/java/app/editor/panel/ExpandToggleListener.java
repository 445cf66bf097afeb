package app.editor.panel;

import android.view.View;

/**
 * Expand icon handler. The icon switches state only when a height animation actually started.
 */
public class ExpandToggleListener implements View.OnClickListener {
    public final TextPanel textPanel;

    public ExpandToggleListener(TextPanel textPanel) {
        this.textPanel = textPanel;
    }

    @Override
    public void onClick(View v) {
        if (TextPanel.toggleExpansion(textPanel)) {
            TextPanel.getExpandIcon(textPanel).switchState();
        }
    }
}
