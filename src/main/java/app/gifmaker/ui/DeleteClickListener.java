/*
 * Dialog button handler that deletes the image shown by the preview screen through its content
 * resolver. On success it shows a success toast and closes that screen; otherwise it shows an
 * error toast and the screen stays open.
 */
package app.gifmaker.ui;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.net.Uri;
import android.widget.Toast;

import app.media.MediaStoreUtils;

import com.landeza.gifmaker.EzGifPreviewActivity;
import com.qb.ad.sdk.R;

public class DeleteClickListener implements DialogInterface.OnClickListener {

    public final EzGifPreviewActivity activity;

    public DeleteClickListener(EzGifPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which argument is never checked, so any dialog button this handler is attached to
        // triggers the delete.
        ContentResolver resolver = activity.getContentResolver();
        Uri uri = EzGifPreviewActivity.getImageUri(activity);
        if (MediaStoreUtils.deleteUri(resolver, uri)) {
            Toast.makeText(activity, "Delete success", Toast.LENGTH_SHORT).show();
            activity.finish();
        } else {
            Toast.makeText(activity, R.string.exception_unknown_error, Toast.LENGTH_SHORT).show();
        }
    }
}
