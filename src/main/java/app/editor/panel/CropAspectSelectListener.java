/*
 * Forwards the ratio picked in the crop panel's list to the activity's crop setting; (0, 0) is the
 * free-form entry.
 */
package app.editor.panel;

import app.crop.adapter.AspectRatioAdapter;

public class CropAspectSelectListener implements AspectRatioAdapter.OnAspectSelectedListener {
    public final CropPanel cropPanel;

    public CropAspectSelectListener(CropPanel cropPanel) {
        this.cropPanel = cropPanel;
    }

    @Override
    public void onSelected(int aspectW, int aspectH) {
        cropPanel.getActivity().setCropAspectRatio(aspectW,aspectH);
    }
}
