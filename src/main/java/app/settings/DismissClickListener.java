/*
 * Closes the FeedbackDialog it was built with when the bound view is clicked, without submitting
 * anything.
 */
package app.settings;

import android.view.View;

public class DismissClickListener implements View.OnClickListener {
    public final FeedbackDialog dialog;

    public DismissClickListener(FeedbackDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
