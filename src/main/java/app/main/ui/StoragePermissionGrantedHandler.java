package app.main.ui;

import com.landeza.gifmaker.main.MainActivity;

import java.util.List;

/**
 * Runs the mode saved before the permission request. The permission list passed in is ignored.
 */
public class StoragePermissionGrantedHandler implements b.h.a.a_2<List<String>> {

    public final MainActivity activity;

    public StoragePermissionGrantedHandler(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void a(List<String> permissions) {
        MainActivity.setMenuAction(activity, MainActivity.getCurrentMode(activity));
    }
}
