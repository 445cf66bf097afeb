/*
 * Click handler that requests storage permission for the gallery screen. If permission is granted,
 * the gallery reloads; if it is denied, a short toast appears.
 */
package app.gifmaker.ui;

import android.view.View;

import app.main.ui.StoragePermissions;

import com.landeza.gifmaker.MyGifActivity;

public class RequestPermissionClick implements View.OnClickListener {

    public final MyGifActivity activity;

    public RequestPermissionClick(MyGifActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        StoragePermissions.requestStoragePermission(activity,
                new StoragePermissionGranted(this),
                new StoragePermissionDenied(this));
    }
}
