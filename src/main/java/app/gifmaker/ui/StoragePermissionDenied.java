/*
 * Permission-denied callback that shows a short toast on the gallery activity, reached through the
 * click handler that made the request. It ignores the list of denied permissions.
 */
package app.gifmaker.ui;

import android.widget.Toast;

import com.yanzhenjie.permission.Action;


import java.util.List;

public class StoragePermissionDenied implements Action<List<String>> {

    public final RequestPermissionClick requestClick;

    public StoragePermissionDenied(RequestPermissionClick requestClick) {
        this.requestClick = requestClick;
    }

    @Override
    public void onAction(List<String> data) {
        Toast.makeText(requestClick.activity, "Storage permission are not allowed.", Toast.LENGTH_SHORT).show();
    }
}
