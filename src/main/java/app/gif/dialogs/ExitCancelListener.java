/*
 * Click listener for the exit dialog's cancel button: it dismisses the dialog and notifies no
 * callback.
 */
package app.gif.dialogs;

import android.view.View;

public class ExitCancelListener implements View.OnClickListener {

    public final ActionPanel dialog;

    public ExitCancelListener(ActionPanel dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
