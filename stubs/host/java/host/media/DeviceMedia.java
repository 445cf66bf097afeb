package host.media;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * Puts the device's media under Robolectric: {@link #install} makes the files in a folder (images,
 * GIFs and videos in its subfolders) the device's MediaStore, through {@link MediaStoreProvider}.
 * Videos are decoded by the shadows listed in src/test/resources/robolectric.properties.
 */
public final class DeviceMedia {
    private DeviceMedia() {
    }

    /** Serves MediaStore (authority "media") over the folder for the running test. */
    public static void install(File folder) {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY).scan(folder);
    }

    /** The MediaStore Uri of a file in the installed folder, or null when it lists none. */
    public static Uri uriOf(File file) {
        for (Uri collection : new Uri[]{MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI}) {
            try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(collection,
                    new String[]{MediaStore.MediaColumns._ID}, MediaStore.MediaColumns.DATA + "=?",
                    new String[]{file.getAbsolutePath()}, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    return ContentUris.withAppendedId(collection, cursor.getLong(0));
                }
            }
        }
        return null;
    }
}
