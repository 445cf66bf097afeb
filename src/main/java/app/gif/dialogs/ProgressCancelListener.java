/*
 * Forwards the progress dialog's cancel click to its ProgressListener. It does not dismiss the
 * dialog; that is left to the listener.
 */
package app.gif.dialogs;

import android.view.View;

public class ProgressCancelListener implements View.OnClickListener {
    public final ProgressDialog dialog;

    public ProgressCancelListener(ProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (ProgressDialog.getListener(dialog) != null) {
            ProgressDialog.getListener(dialog).onCancel(dialog);
        }
    }
}
