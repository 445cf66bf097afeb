package app.editor.panel;

/**
 * Reports the progress bar settings: whether it is shown, its position and its color.
 */
public interface PanelVisibilityListener {
    void onVisibilityChanged(boolean visible, int position, int color);
}
