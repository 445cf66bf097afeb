/*
 * Handles the close button by dismissing the dialog first, then telling its listener, if one is
 * set, that the filter choice was cancelled.
 */
package app.gifmaker.filter;

import android.view.View;

public class CancelClickListener implements View.OnClickListener {
  public final FilterDialog dialog;

  public CancelClickListener(FilterDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    dialog.dismiss();
    if (FilterDialog.getListener(dialog) != null) {
      FilterDialog.getListener(dialog).onCancel();
    }
  }
}
