package app.gifmaker.ui;

import android.widget.Toast;

import com.yanzhenjie.permission.Action;


import java.util.List;

public class StoragePermissionDenied implements Action<List<String>> {

    public final RequestPermissionClick activity;

    public StoragePermissionDenied(RequestPermissionClick logic) {
        this.activity = logic;
    }

    @Override
    public void onAction(List<String> data) {
        // Runs when storage permission is refused. The activity is reached through the requesting
        // handler.
        Toast.makeText(activity.activity, "Storage permission are not allowed.", Toast.LENGTH_SHORT).show();
    }
}
