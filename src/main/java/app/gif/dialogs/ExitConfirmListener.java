/*
 * Click listener for the exit dialog's confirm button.
 */
package app.gif.dialogs;

import android.view.View;

public class ExitConfirmListener implements View.OnClickListener {

    public final ActionPanel dialog;

    public ExitConfirmListener(ActionPanel dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is closed before onConfirm runs, so it is gone even when no callback was
        // given.
        dialog.dismiss();
        if (ActionPanel.getCallback(dialog) != null) {
            ActionPanel.getCallback(dialog).onConfirm();
        }
    }
}
