package app.main.ui;

import android.widget.Toast;

import com.landeza.gifmaker.main.MainActivity;

import java.util.List;

/**
 * Only shows a short toast. The stored mode stays as it is and nothing runs.
 */
public class StoragePermissionDeniedHandler implements b.h.a.a_2<List<String>> {

    public final MainActivity activity;

    public StoragePermissionDeniedHandler(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void a(List<String> permissions) {
        Toast.makeText(activity, "Storage permission are not allowed.", Toast.LENGTH_SHORT).show();
    }
}
