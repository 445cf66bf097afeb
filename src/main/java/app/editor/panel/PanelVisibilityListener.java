package app.editor.panel;

/**
 * Reports visibility along with the panel height and bottom margin.
 */
public interface PanelVisibilityListener {
    void onVisibilityChanged(boolean visible, int panelHeight, int bottomMargin);
}
