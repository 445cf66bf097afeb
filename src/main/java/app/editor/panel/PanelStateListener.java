/*
 * Updates the activity when a panel opens or closes, branching on the panel's class. Crop mode is
 * turned on only when the crop panel opens and off in every other handled case, and opening the
 * text panel also pauses the animation. The player is refreshed for the speed, crop and text
 * panels but not for the filter panel. A panel that matches none of the four classes gets no
 * reaction.
 */
package app.editor.panel;

public class PanelStateListener implements Panel.PanelListener {

    public final PanelController controller;

    public PanelStateListener(PanelController controller) {
        this.controller = controller;
    }

    @Override
    public void onPanelClosed(Panel panel) {
        // Closing any of the four handled panels turns crop mode off, the crop panel included.
        if (panel instanceof SpeedPanel) {
            PanelController.getActivity(controller).setCropMode(false);
            PanelController.getActivity(controller).refreshPlayer();
        } else if (panel instanceof CropPanel) {
            PanelController.getActivity(controller).setCropMode(false);
            PanelController.getActivity(controller).refreshPlayer();
        } else if (panel instanceof TextPanel) {
            PanelController.getActivity(controller).setCropMode(false);
            PanelController.getActivity(controller).refreshPlayer();
        } else if (panel instanceof FilterPanel) {
            PanelController.getActivity(controller).setCropMode(false);
        }
    }

    @Override
    public void onPanelOpened(Panel panel) {
        if (panel instanceof SpeedPanel) {
            PanelController.getActivity(controller).setCropMode(false);
            PanelController.getActivity(controller).refreshPlayer();
        } else if (panel instanceof CropPanel) {
            PanelController.getActivity(controller).setCropMode(true);
            PanelController.getActivity(controller).refreshPlayer();
        } else if (panel instanceof TextPanel) {
            PanelController.getActivity(controller).pauseAnimation();
            PanelController.getActivity(controller).setCropMode(false);
            PanelController.getActivity(controller).refreshPlayer();
        } else if (panel instanceof FilterPanel) {
            PanelController.getActivity(controller).setCropMode(false);
        }
    }
}
