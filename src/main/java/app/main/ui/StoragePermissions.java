/*
 * Checks and requests the write and read external-storage runtime permissions. The request goes
 * through the AndPermission library, and the caller supplies the granted and denied callbacks.
 */
package app.main.ui;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.fragment.app.Fragment;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

public final class StoragePermissions {

    /**
     * The order matters: hasStoragePermission reads index 0, which is the write permission.
     */
    public static final String[] PERMISSIONS = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    public static boolean hasStoragePermission(@NonNull Context context) {
        // Only the write permission at PERMISSIONS[0] is checked. The result is true exactly when
        // that one permission is granted.
        return ContextCompat.checkSelfPermission(context, PERMISSIONS[0]) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Both overloads ask for the same two permissions. This one starts the request from a
     * Fragment, the next from an Activity.
     */
    public static void requestStoragePermission(Fragment fragment, Action<List<String>> granted, Action<List<String>> denied) {
        AndPermission.with(fragment).runtime().permission(PERMISSIONS).onGranted(granted).onDenied(denied).start();
    }

    public static void requestStoragePermission(Activity activity, Action<List<String>> granted, Action<List<String>> denied) {
        AndPermission.with(activity).runtime().permission(PERMISSIONS).onGranted(granted).onDenied(denied).start();
    }
}
