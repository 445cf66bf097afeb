package app.gifmaker.ui;

import app.permission.PermissionAction;

import com.landeza.gifmaker.MyGifActivity;

import java.util.List;

public class StoragePermissionGranted implements PermissionAction<List<String>> {

    public final RequestPermissionClick activity;

    public StoragePermissionGranted(RequestPermissionClick logic) {
        this.activity = logic;
    }

    @Override
    public void onAction(List<String> data) {
        // Reloads the list once storage access is granted, reaching the activity through the
        // requesting click handler.
        MyGifActivity.reload(activity.activity);
    }
}
