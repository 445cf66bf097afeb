/*
 * Click listener for the export settings confirm button. ParamsPanel.confirm dismisses the dialog
 * and reports the chosen name, quality and scale.
 */
package app.gif.dialogs;

import android.view.View;

public class ExportConfirmListener implements View.OnClickListener {
    public final ParamsPanel dialog;

    public ExportConfirmListener(ParamsPanel dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ParamsPanel.confirm(dialog);
    }
}
