/*
 * Enables the dialog's confirm button exactly when the text field holds at least one character,
 * checked again after every edit.
 */
package app.settings;

import android.text.Editable;
import android.text.TextWatcher;

public class FeedbackTextWatcher implements TextWatcher {

    public final FeedbackDialog dialog;

    public FeedbackTextWatcher(FeedbackDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        int length = s == null ? 0 : s.toString().length();
        // The button is null until the dialog's onCreate has found it. A single space has length
        // 1, so it still enables the button.
        if (FeedbackDialog.getConfirmButton(dialog) != null) {
            FeedbackDialog.getConfirmButton(dialog).setEnabled(length > 0);
        }
    }
}
