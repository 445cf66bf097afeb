/*
 * Handles a main-menu item selection. It stores the item's action as the activity's current mode.
 * If storage permission is already held it runs that mode at once; otherwise it starts the
 * activity's permission check.
 */
package app.main.ui;

import com.landeza.gifmaker.main.MainActivity;

import app.main.ui.adapter.MainMenuAdapter;
import app.model.MainItem;

public class MainItemSelectFallbackHandler implements MainMenuAdapter.OnItemClickListener {

    public final MainActivity activity;

    public MainItemSelectFallbackHandler(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onItemClick(MainItem item) {
        // The mode has to be stored before the permission branch, because the granted callback
        // reads it back later to run the same action.
        MainActivity.assignCurrentMode(activity, item.getAction());
        if (StoragePermissions.hasStoragePermission(activity)) {
            MainActivity.runMenuAction(activity, MainActivity.accessCurrentMode(activity));
        } else {
            MainActivity.startPermissionCheck(activity);
        }
    }
}
