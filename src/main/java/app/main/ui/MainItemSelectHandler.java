/*
 * Handles a main-menu item selection by recording the item's action as the activity's current
 * mode. It then runs that action immediately when storage permission is granted, or starts a
 * permission check when it is not.
 */
package app.main.ui;

import com.landeza.gifmaker.main.MainActivity;

import app.main.ui.adapter.MainMenuAdapter;
import app.model.MainItem;

public class MainItemSelectHandler implements MainMenuAdapter.OnItemClickListener {

    public final MainActivity activity;

    public MainItemSelectHandler(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onItemClick(MainItem item) {
        // The action is stored before checking permission so StoragePermissionGrantedHandler can
        // read it back once the user allows access.
        MainActivity.assignCurrentMode(activity, item.getAction());
        if (StoragePermissions.hasStoragePermission(activity)) {
            MainActivity.runMenuAction(activity, MainActivity.accessCurrentMode(activity));
        } else {
            MainActivity.startPermissionCheck(activity);
        }
    }
}
