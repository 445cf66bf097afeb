/*
 * Click listener for the export settings cancel button; it dismisses the dialog without calling
 * the ParamsListener.
 */
package app.gif.dialogs;

import android.view.View;

public class ExportCancelListener implements View.OnClickListener {

    public final ParamsPanel dialog;

    public ExportCancelListener(ParamsPanel dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
