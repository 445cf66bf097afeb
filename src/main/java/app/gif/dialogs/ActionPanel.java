/*
 * Shows a confirmation dialog built from the dialog_exit layout, with a cancel and a confirm
 * button. Cancel only dismisses it. Confirm dismisses it and then calls the caller's
 * ActionListener; a null callback is skipped.
 */
package app.gif.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.landeza.gifmaker.maker.R;

public class ActionPanel extends Dialog {
    public final ActionListener callback;

    public ActionPanel(@NonNull Context context, ActionListener callback) {
        super(context);
        this.callback = callback;
    }

    /**
     * Static accessor through which ExitConfirmListener reaches the callback.
     */
    public static ActionListener getCallback(ActionPanel panel) {
        return panel.callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exit);

        Button cancelButton = findViewById(R.id.cancel_button);
        Button confirmButton = findViewById(R.id.confirm_button);

        // Listeners are attached here rather than in the constructor, because the buttons exist
        // only after setContentView.
        cancelButton.setOnClickListener(new ExitCancelListener(this));
        confirmButton.setOnClickListener(new ExitConfirmListener(this));
    }

    public interface ActionListener {
        void onConfirm();
    }
}
