/*
 * Reacts to a new choice in the progress position spinner by sending all progress bar settings
 * again through the panel; losing the selection does nothing.
 */
package app.editor.panel;

import android.view.View;
import android.widget.AdapterView;

public class ProgressSpinnerListener implements AdapterView.OnItemSelectedListener {

    public final ProgressPanel panel;

    public ProgressSpinnerListener(ProgressPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        ProgressPanel.applySettings(panel);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
