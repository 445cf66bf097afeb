/*
 * Owns the editor's five bottom panels and the toolbar buttons that open them. The constructor
 * creates every panel and gives each the shared PanelStateListener. initPanels must then run once,
 * after the activity's views exist, to attach the panels and register this object for the six
 * action buttons. Clicks are routed by view id, and the background button opens a color picker
 * instead of a panel. The activity sends data in through setBitmap, setTextMaxFrame and
 * updateCropSize.
 */
package app.editor.panel;

import android.graphics.Bitmap;
import android.view.View;

import app.editor.image.Logger;

import com.jaredrummler.android.colorpicker.ColorPickerDialog;

import com.landeza.gifmaker.maker.MakeGifActivity;
import com.landeza.gifmaker.maker.R;

public class PanelController implements View.OnClickListener {
    public static final String TAG = "ControllerHolders";

    public final MakeGifActivity activity;

    /**
     * One listener is shared by all five panels and tells them apart by class.
     */
    public Panel.PanelListener panelListener = new PanelStateListener(this);

    public SpeedPanel speedPanel;
    public TextPanel textPanel;
    public CropPanel cropPanel;
    public ProgressPanel progressPanel;
    public FilterPanel filterPanel;

    public PanelController(MakeGifActivity activity) {
        this.activity = activity;
        // Null is rejected after the assignment but before any panel is built, because each panel
        // is constructed with the activity.
        if (activity == null) {
            throw new RuntimeException("Something");
        }

        speedPanel = new SpeedPanel(activity);
        cropPanel = new CropPanel(activity);
        textPanel = new TextPanel(activity);
        filterPanel = new FilterPanel(activity);
        progressPanel = new ProgressPanel(activity);

        speedPanel.setListener(panelListener);
        cropPanel.setListener(panelListener);
        textPanel.setListener(panelListener);
        filterPanel.setListener(panelListener);
        progressPanel.setListener(panelListener);
    }

    public static MakeGifActivity getActivity(PanelController controller) {
        return controller.activity;
    }

    private void openTextPanel() {
        textPanel.open();
    }

    private void showColorPicker() {
        // Returns early with an error log if the activity is finishing. Otherwise the dialog opens
        // preset to the current background color and reports picks through ColorPickerCallback.
        if (activity == null || activity.isFinishing()) {
            Logger.logError("onBackgroundClick activity has finish or null");
            return;
        }
        int color = activity.getBackgroundColor();
        ColorPickerDialog dialog =
                ColorPickerDialog.newBuilder().setColor(color).create();
        dialog.setColorPickerDialogListener(new ColorPickerCallback(this));
        dialog.show(activity.getSupportFragmentManager(), "color_picker");
    }

    private void openCropPanel() {
        cropPanel.open();
    }

    private void openFilterPanel() {
        filterPanel.open();
    }

    private void openSpeedPanel() {
        speedPanel.open();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Ids other than these six are ignored.
        if (id == R.id.action_speed) {
            openSpeedPanel();
        } else if (id == R.id.action_add_text) {
            openTextPanel();
        } else if (id == R.id.action_crop) {
            openCropPanel();
        } else if (id == R.id.action_filter) {
            openFilterPanel();
        } else if (id == R.id.action_background) {
            showColorPicker();
        } else if(id == R.id.action_progressbar){
            progressPanel.open();
        }
    }

    public void initPanels() {
        // Each attach runs initViews and setupLayout, so every panel's views must already be in
        // the activity's layout.
        speedPanel.attach();
        cropPanel.attach();
        textPanel.attach();
        filterPanel.attach();
        progressPanel.attach();

        activity.findViewById(R.id.action_speed).setOnClickListener(this);
        activity.findViewById(R.id.action_add_text).setOnClickListener(this);
        activity.findViewById(R.id.action_crop).setOnClickListener(this);
        activity.findViewById(R.id.action_filter).setOnClickListener(this);
        activity.findViewById(R.id.action_background).setOnClickListener(this);
        activity.findViewById(R.id.action_progressbar).setOnClickListener(this);
    }

    public void setBitmap(Bitmap bitmap) {
        // The filter panel builds its list only on the first call.
        if (filterPanel != null) {
            filterPanel.setBitmap(bitmap);
        }
    }

    public void setTextMaxFrame(int maxFrame) {
        if (textPanel != null) {
            textPanel.setMaxFrame(maxFrame);
        }
    }

    /**
     * A null dimens gives 0 x 0. Otherwise the first two entries are width and height, so an array
     * shorter than two throws.
     */
    public void updateCropSize(float scale, float coef, int[] dimens) {
        if (cropPanel != null) {

            int width = 0;
            int height = 0;
            if (dimens != null) {
                width = dimens[0];
                height = dimens[1];
            }

            cropPanel.updateResolutionText(scale, coef, width, height);
        }
    }
}
