/*
 * Permission-denied callback for the storage request. It shows a short toast on the given activity
 * and ignores the list of denied permissions.
 */
package app.main.ui;

import android.widget.Toast;

import com.landeza.gifmaker.main.MainActivity;

import com.yanzhenjie.permission.Action;

import java.util.List;

public class StoragePermissionDeniedHandler implements Action<List<String>> {

    public final MainActivity activity;

    public StoragePermissionDeniedHandler(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onAction(List<String> permissions) {
        // The message is a hard-coded English string, not a string resource.
        Toast.makeText(activity, "Storage permission are not allowed.", Toast.LENGTH_SHORT).show();
    }
}
