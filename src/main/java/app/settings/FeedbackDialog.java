/*
 * Non-cancelable dialog that collects feedback text and passes it to a FeedbackListener. onCreate
 * inflates the layout, finds the three views and wires FeedbackTextWatcher, DismissClickListener
 * and SubmitClickListener to them. Those helpers reach back into the dialog through the static
 * getters. The listener can be set at any time before the user submits.
 */
package app.settings;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.qb.ad.sdk.R;

public class FeedbackDialog extends Dialog {

    public interface FeedbackListener {
        void onSubmit(String text);
    }

    public FeedbackListener listener;

    public EditText editText;
    public Button cancelButton;
    public Button confirmButton;

    public FeedbackDialog(Context context) {
        super(context);
    }

    public void setListener(FeedbackListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_feedback);

        // The back key and outside taps no longer close the dialog; only the two buttons do.
        setCancelable(false);

        // These views stay null until onCreate runs, which Dialog does on the first show, so the
        // static getters return null before then.
        editText = findViewById(R.id.edit);
        cancelButton = findViewById(R.id.cancel_button);
        confirmButton = findViewById(R.id.confirm_button);

        editText.addTextChangedListener(new FeedbackTextWatcher(this));

        cancelButton.setOnClickListener(new DismissClickListener(this));

        confirmButton.setOnClickListener(new SubmitClickListener(this));

        // Submitting stays disabled until some text is entered
        confirmButton.setEnabled(false);
    }

    public static Button getConfirmButton(FeedbackDialog dialog) {

        return dialog.confirmButton;
    }

    public static FeedbackListener getListener(FeedbackDialog dialog) {

        return dialog.listener;
    }

    public static EditText getEditText(FeedbackDialog dialog) {

        return dialog.editText;
    }
}
