/*
 * Permission-granted callback that reloads the gallery activity, reached through the click handler
 * that made the request. It ignores the list of granted permissions.
 */
package app.gifmaker.ui;


import com.landeza.gifmaker.MyGifActivity;
import com.yanzhenjie.permission.Action;

import java.util.List;

public class StoragePermissionGranted implements Action<List<String>> {

    public final RequestPermissionClick requestClick;

    public StoragePermissionGranted(RequestPermissionClick requestClick) {
        this.requestClick = requestClick;
    }

    @Override
    public void onAction(List<String> data) {
        MyGifActivity.reload(requestClick.activity);
    }
}
