package app.editor.panel;

/**
 * Color picker result handler.
 */
public class ColorPickerCallback implements b.e.a.a.q {
    public final PanelController controller;

    public ColorPickerCallback(PanelController controller) {
        this.controller = controller;
    }

    @Override
    public void a(int dialogId, int color) {
        PanelController.getActivity(controller).setPreviewBackgroundColor(color);
    }

    @Override
    public void a(int dialogId) {
    }
}
