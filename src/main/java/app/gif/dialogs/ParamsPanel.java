/*
 * Collects export settings for a GIF: a file name, a quality level from a radio group, and a
 * resolution scale from a seek bar applied to the source width and height given at construction.
 * onCreate binds the views and hands button and seek-bar events to separate listener classes,
 * which reach back through the static accessors. Confirming dismisses the dialog and, if a
 * ParamsListener was set, passes it the trimmed name, the mapped quality and the scale.
 */
package app.gif.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.maker.model.Quality;

import com.landeza.gifmaker.maker.R;

public class ParamsPanel extends Dialog {
    public static final String TAG = "ExportSettingDialog";
    /**
     * Source size in pixels. The seek-bar listener scales it only for the label and the warning;
     * the listener receives the scale itself.
     */
    public final int width;
    public final int height;
    public ParamsListener listener;
    public EditText nameEdit;
    public RadioGroup qualityGroup;
    public SeekBar resolutionSeekBar;
    public TextView resolutionText;
    public TextView warningText;

    public ParamsPanel(@NonNull Context context, int width, int height) {
        super(context);
        this.width = width;
        this.height = height;
    }

    /**
     * Static bridges like this one and those below let the separate listener classes call the
     * private submit and progressToScale and read the bound views.
     */
    public static void confirm(ParamsPanel dialog) {
        dialog.submit();
    }

    public static float getScale(ParamsPanel dialog, int progress) {
        return dialog.progressToScale(progress);
    }

    public static int getWidth(ParamsPanel dialog) {
        return dialog.width;
    }

    public static int getHeight(ParamsPanel dialog) {
        return dialog.height;
    }

    public static TextView getResolutionText(ParamsPanel dialog) {
        return dialog.resolutionText;
    }

    public static TextView getWarningText(ParamsPanel dialog) {
        return dialog.warningText;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_gif_maker_pro_config);

        qualityGroup = findViewById(R.id.rg_quality);
        nameEdit = findViewById(R.id.edit_name);
        resolutionText = findViewById(R.id.tv_resolution);
        resolutionSeekBar = findViewById(R.id.sb_resolution);
        warningText = findViewById(R.id.warning);
        Button cancelButton = findViewById(R.id.cancel_button);
        Button confirmButton = findViewById(R.id.confirm_button);

        cancelButton.setOnClickListener(new ExportCancelListener(this));
        confirmButton.setOnClickListener(new ExportConfirmListener(this));

        // Clicks the second radio child, so index 1, which submit maps to medium quality, is
        // selected by default.
        qualityGroup.getChildAt(1).performClick();

        // The listener is set before the progress, so it is in place to fill the label and warning
        // when progress 7 (scale 0.8) is applied.
        resolutionSeekBar.setOnSeekBarChangeListener(new ExportSeekBarListener(this));
        resolutionSeekBar.setProgress(7);
    }

    /**
     * Returns the checked button's position among the group's children, not its id, so the order
     * of the buttons in the layout decides the quality mapping.
     */
    private int getSelectedQuality() {
        int checkedRadioButtonId = qualityGroup.getCheckedRadioButtonId();
        return qualityGroup.indexOfChild(qualityGroup.findViewById(checkedRadioButtonId));
    }

    @Override
    public void show() {
        super.show();
    }

    private void submit() {
        int quality;
        // The dialog closes even when no listener is set.
        dismiss();
        if (this.listener != null) {
            // map the selected radio button index to a quality level
            switch (getSelectedQuality()) {
                case 0:
                    quality = Quality.QUALITY_LOW;
                    break;
                case 1:
                    quality = Quality.QUALITY_MEDIUM;
                    break;
                case 2:
                    quality = Quality.QUALITY_HIGH;
                    break;
                default:
                    // Any index outside 0 to 2 also yields medium.
                    quality = Quality.QUALITY_MEDIUM;
                    break;
            }
            this.listener.onParamsSelected(getFileName(), quality, progressToScale(this.resolutionSeekBar.getProgress()));
        }
    }

    public void setListener(ParamsListener listener) {
        this.listener = listener;
    }

    private String getFileName() {
        // Views are bound only in onCreate, so before that the name is an empty string.
        if (nameEdit == null) {
            return "";
        }
        return nameEdit.getText().toString().trim();
    }

    private float progressToScale(int progress) {
        // Maps progress p to (p + 1) / 10: 0 gives 0.1, 7 gives 0.8 and 9 gives 1.0, the full
        // source size.
        return (progress + 1.0f) / 10.0f;
    }

    public interface ParamsListener {
        void onParamsSelected(String name, int quality, float scale);
    }
}
