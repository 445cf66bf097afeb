/*
 * Permission-granted callback for the storage request. It runs the menu action that was stored as
 * the activity's current mode before the request began.
 */
package app.main.ui;

import com.landeza.gifmaker.main.MainActivity;

import com.yanzhenjie.permission.Action;

import java.util.List;

public class StoragePermissionGrantedHandler implements Action<List<String>> {

    public final MainActivity activity;

    public StoragePermissionGrantedHandler(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onAction(List<String> permissions) {
        // This relies on the item-select handlers having set the current mode before they asked
        // for permission.
        MainActivity.runMenuAction(activity, MainActivity.accessCurrentMode(activity));
    }
}
