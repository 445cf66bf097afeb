/*
 * When the text panel's add-text button is tapped, asks the activity to show its frame-count
 * dialog; TextPanel attaches this listener.
 */
package app.editor.panel;

import android.view.View;

public class AddTextClickListener implements View.OnClickListener {
    public final TextPanel textPanel;

    public AddTextClickListener(TextPanel textPanel) {
        this.textPanel = textPanel;
    }

    @Override
    public void onClick(View v) {
        textPanel.getActivity().showFrameCountDialog();
    }
}
