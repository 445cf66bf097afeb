/*
 * Panel that lets the user turn the progress bar on or off, pick its color and place it at the
 * bottom or top. Its spinner listener reports all three current values together to the activity
 * through applySettings. initViews must run before the other methods, since it fills every view
 * field they read.
 */
package app.editor.panel;

import androidx.annotation.NonNull;

import android.content.res.Resources;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Switch;

import com.landeza.gifmaker.maker.MakeGifActivity;
import com.landeza.gifmaker.maker.R;
import com.landeza.gifmaker.maker.view.ColorSliderView;

public class ProgressPanel extends Panel {

    public View layout;
    public Switch progressSwitch;
    public ColorSliderView colorSlider;
    public Spinner spinner;

    public String[] positionLabels;

    public ProgressPanel(MakeGifActivity activity) {
        super(activity);
    }

    @NonNull
    @Override
    public View getPanelView() {
        return layout;
    }

    @Override
    public void initViews() {
        layout = activity.findViewById(R.id.layout_progressbar);
        progressSwitch = layout.findViewById(R.id.progress_switch);
        colorSlider = layout.findViewById(R.id.color_slider);
        spinner = layout.findViewById(R.id.spinner);

        Resources res = getResources();
        // Order matters: the spinner position sent to the activity is an index into this array, so
        // 0 means bottom and 1 means top.
        positionLabels = new String[]{
                res.getString(R.string.bottom), res.getString(R.string.top)
        };
        spinner.setAdapter(new ArrayAdapter<>(spinner.getContext(), android.R.layout.simple_spinner_dropdown_item, positionLabels));

        progressSwitch.setOnCheckedChangeListener(new ColorToggleListener(this));
        colorSlider.setOnColorSelectedListener(new ColorSliderListener(this));
        spinner.setOnItemSelectedListener(new ProgressSpinnerListener(this));
    }

    @Override
    public int getCloseId() {
        return R.id.progressbar_close;
    }

    private int getSelectedPosition() {
        return spinner.getSelectedItemPosition();
    }

    private int getSelectedColor() {
        // Falls back to 0 when the slider is absent.
        return colorSlider != null ? colorSlider.getSelectedColor() : 0;
    }

    private void applyChanges() {
        // Sends the full state every time, not just the control that changed.
        activity.onVisibilityChanged(progressSwitch.isChecked(), getSelectedPosition(), getSelectedColor());
    }

    public static ColorSliderView getColorSlider(ProgressPanel panel) {
        return panel.colorSlider;
    }

    public static Spinner getSpinner(ProgressPanel panel) {
        return panel.spinner;
    }

    /**
     * Static entry point that ProgressSpinnerListener uses to push the current settings.
     */
    public static void applySettings(ProgressPanel panel) {
        panel.applyChanges();
    }
}
