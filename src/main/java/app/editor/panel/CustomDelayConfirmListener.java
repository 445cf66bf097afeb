/*
 * Turns the number typed into the custom delay dialog into a frame delay in milliseconds, hands it
 * to the activity and shows it on the speed label in seconds. Input that is not a whole number of
 * at least 1 gets a toast and changes nothing.
 */
package app.editor.panel;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.landeza.gifmaker.maker.R;

public class CustomDelayConfirmListener implements DialogInterface.OnClickListener {

    public final SpeedPanel panel;
    public final EditText input;
    public final Context context;
    public final TextView valueView;

    public CustomDelayConfirmListener(SpeedPanel panel, EditText input, Context context, TextView valueView) {
        this.panel = panel;
        this.input = input;
        this.context = context;
        this.valueView = valueView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String delayString = input.getText().toString().trim();
        // Stays -1 when parsing fails, including for empty text or values past int range, so the
        // check below rejects them.
        int delay = -1;

        try {
            delay = Integer.valueOf(delayString);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        if (delay < 1) {
            Toast.makeText(context, R.string.invalid_input, Toast.LENGTH_LONG).show();
            return;
        }

        panel.getActivity().setFrameDelay(delay);
        // The label shows seconds, so 250 ms becomes "0.25s".
        SpeedPanel.showSpeedLabelOf(panel, valueView, 1.0f * delay / 1000);
    }
}
