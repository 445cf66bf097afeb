/*
 * Panel for choosing the GIF frame delay, either from a seek bar whose level maps to a delay or by
 * typing an exact number of milliseconds in a dialog opened by tapping the underlined label. Seek
 * bar changes go through SpeedSeekBarListener, which stores the level in the activity and calls
 * applySpeed. The dialog's confirm button hands the typed value to CustomDelayConfirmListener.
 */
package app.editor.panel;

import androidx.annotation.NonNull;

import android.content.Context;
import android.graphics.Paint;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.landeza.gifmaker.maker.MakeGifActivity;
import com.landeza.gifmaker.maker.R;

public class SpeedPanel extends Panel {

    public View speedLayout;
    public TextView speedText;
    public SeekBar speedBar;


    public SpeedPanel(MakeGifActivity activity) {
        super(activity);
    }

    @NonNull
    @Override
    public View getPanelView() {
        return speedLayout;
    }

    @Override
    public void initViews() {
        speedLayout = activity.findViewById(R.id.layout_speed);
        speedText = speedLayout.findViewById(R.id.tv_speed);
        speedBar = speedLayout.findViewById(R.id.sb_speed);

        // The level is kept in the activity, so the bar starts where it was last left.
        int defaultSpeed = getSavedSpeed();

        // This runs before the seek bar listener is attached below, so no listener fires here;
        // applySpeed is called directly to push the delay and fill the label.
        speedBar.setProgress(defaultSpeed);
        applySpeed(speedText, defaultSpeed);

        speedText.setPaintFlags(speedText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        speedText.setOnClickListener(new SpeedTextClickListener(this));
        speedBar.setOnSeekBarChangeListener(new SpeedSeekBarListener(this));
    }

    @Override
    public void attach() {
        super.attach();
    }

    private int getSavedSpeed() {
        return getActivity().getCurrentProgress();
    }

    public static void applySpeedTo(SpeedPanel panel, TextView valueView, int level) {
        panel.applySpeed(valueView, level);
    }

    public static void showSpeedLabelOf(SpeedPanel panel, TextView valueView, float delaySeconds) {
        panel.showSpeedLabel(valueView, delaySeconds);
    }

    @Override
    public int getCloseId() {
        return R.id.speed_close;
    }

    private void applySpeed(TextView valueLabel, int level) {
        // Integer division: a max of 18 gives maxLevel 10, so level 0 gives 0.2 s (200 ms) and
        // level 18 gives 2.0 s. The +2 keeps level 0 above zero.
        int maxLevel = (getResources().getInteger(R.integer.gif_maker_max_speed) + 2) / 2;
        float delaySeconds = 1.0f * (level + 2) / maxLevel;
        // The delay is converted to whole milliseconds, truncating any fraction.
        getActivity().setFrameDelay((int) (1000 * delaySeconds));

        if (valueLabel != null) {
            showSpeedLabel(valueLabel, delaySeconds);
        }
    }

    private void showSpeedLabel(TextView valueLabel, float delaySeconds) {
        valueLabel.setText(delaySeconds + "s");
    }

    public static TextView getSpeedText(SpeedPanel panel) {
        return panel.speedText;
    }

    public void showCustomDelayDialog(final TextView valueView) {
        Context context = getContext();
        View content = LayoutInflater.from(context).inflate(R.layout.layout_dialog_edittext, null);

        final EditText input = content.findViewById(R.id.et_text);
        input.setHint(getResources().getString(R.string.hint_uint_ms));
        // Number-only keyboard; the confirm listener still validates the value.
        input.setInputType(InputType.TYPE_CLASS_NUMBER);

        new AlertDialog.Builder(context)
                .setTitle(getResources().getString(R.string.title_custom_frame_delay))
                .setView(content)
                .setPositiveButton(getResources().getString(R.string.confirm), new CustomDelayConfirmListener(this, input, context, valueView))
                .setNegativeButton(getResources().getString(R.string.cancel), null)
                .show();
    }
}
