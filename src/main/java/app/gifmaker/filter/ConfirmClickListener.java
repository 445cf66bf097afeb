/*
 * Handles the done button by dismissing the dialog first, then telling its listener, if one is
 * set, that the filter choice was confirmed.
 */
package app.gifmaker.filter;

import android.view.View;

public class ConfirmClickListener implements View.OnClickListener {
  public final FilterDialog dialog;

  public ConfirmClickListener(FilterDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    dialog.dismiss();
    if (FilterDialog.getListener(dialog) != null) {
      FilterDialog.getListener(dialog).onConfirm();
    }
  }
}
