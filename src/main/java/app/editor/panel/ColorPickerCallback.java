/*
 * Takes the color picked in the dialog and sets it as the activity's preview background;
 * dismissing the dialog changes nothing.
 */
package app.editor.panel;

import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;

public class ColorPickerCallback implements ColorPickerDialogListener {
    public final PanelController controller;

    public ColorPickerCallback(PanelController controller) {
        this.controller = controller;
    }

    @Override
    public void onColorSelected(int dialogId, int color) {
        PanelController.getActivity(controller).setPreviewBackgroundColor(color);
    }

    @Override
    public void onDialogDismissed(int dialogId) {
    }
}
