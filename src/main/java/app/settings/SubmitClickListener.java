/*
 * On confirm, dismisses the dialog and then, if a listener is set, reads the field and calls
 * onSubmit. A null Editable is sent as an empty string, and with no listener the text is dropped.
 */
package app.settings;

import android.text.Editable;
import android.view.View;

public class SubmitClickListener implements View.OnClickListener {
    public final FeedbackDialog dialog;

    public SubmitClickListener(FeedbackDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (FeedbackDialog.getListener(dialog) != null) {
            Editable editable = FeedbackDialog.getEditText(dialog).getText();
            String text = editable == null ? "" : editable.toString();
            FeedbackDialog.getListener(dialog).onSubmit(text);
        }
    }
}
