/*
 * Reapplies the progress panel's settings on every slider move; the progress and value arguments
 * are ignored here.
 */
package app.editor.panel;

import com.landeza.gifmaker.maker.view.ColorSliderView;

public class ColorSliderListener implements ColorSliderView.OnSliderChangeListener {
    public final ProgressPanel panel;

    public ColorSliderListener(ProgressPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onSliderChanged(int progress, int value) {
        ProgressPanel.applySettings(panel);
    }
}
