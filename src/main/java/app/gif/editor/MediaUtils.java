/*
 * Static helpers for unit conversion, screen size, image dimensions, size fitting and an
 * app-private frames directory. An image's size can come from decoding only the bitmap bounds or
 * from the media store's width and height columns. Both paths return a {width, height} array, or
 * null when the resolver or URI is null or nothing could be read. The frames directory sits under
 * the app's files directory and is created on demand, and clearing it deletes the directory itself
 * along with everything inside.
 */
package app.gif.editor;

import androidx.annotation.NonNull;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.WindowManager;

import app.editor.image.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class MediaUtils {
    public static final String FRAMES_DIR = "frames";

    public static int dpToPx(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest: 10 dp at density 2.625 is 26.25, plus
        // 0.5 is 26.75, which becomes 26.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int spToPx(Context context, float spValue) {
        float scale = context.getResources().getDisplayMetrics().scaledDensity;
        // Same rounding, but scaledDensity also includes the user's font scale.
        return (int) (spValue * scale + 0.5f);
    }

    public static Point getScreenSize(@NonNull Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point outSize = new Point();
        // The real size includes system decoration areas such as the navigation bar.
        wm.getDefaultDisplay().getRealSize(outSize);

        return outSize;
    }

    public static int[] getImageSize(ContentResolver res, Uri uri) {
        if (res == null || uri == null) {
            return null;
        }
        int[] dimen = null;
        InputStream is = null;
        try {
            is = res.openInputStream(uri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Only the bounds are decoded, so no pixel memory is allocated. If decoding fails,
            // outWidth and outHeight are -1, and that array is still returned.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(is, null, options);
            dimen = new int[]{options.outWidth, options.outHeight};
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return dimen;
    }

    public static int[] queryUriSize(ContentResolver res, Uri uri) {
        if (res == null || uri == null) {
            return null;
        }

        // Columns are read by position, so width must stay first and height second in this
        // projection.
        Cursor cursor = res.query(uri, new String[]{MediaStore.Images.Media.WIDTH,
                MediaStore.Images.Media.HEIGHT}, null, null, null);
        if (cursor == null) {
            Logger.logError("queryUriSize cursor is null, uri: " + uri.toString());
            return null;
        }
        int[] result = null;
        try {
            // An empty cursor, or a failure while reading the columns, leaves the result null.
            if (cursor.moveToFirst()) {
                int w = cursor.getInt(0);
                int h = cursor.getInt(1);
                result = new int[]{w, h};
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }

        return result;
    }

    public static File getFramesDir(@NonNull Context context) {
        File filesDir = context.getFilesDir();
        File imagesDir = new File(filesDir.getAbsolutePath() + File.separator
                + FRAMES_DIR + File.separator);
        // The result is null only when the path does not exist and mkdirs fails.
        if (imagesDir.exists()) {
            return imagesDir;
        }

        boolean r = imagesDir.mkdirs();
        if (r) {
            return imagesDir;
        }

        Logger.logError("create files dir failed.");
        return null;
    }

    // scales w x h down (or up) to fit inside maxW x maxH, keeping the aspect ratio
    public static int[] fitSize(int w, int h, int maxW, int maxH) {
        // The larger ratio wins so both sides fit: 1920x1080 into 1000x1000 gives ratios 1.08 and
        // 1.92, so 1.92, which yields 1000x562. A ratio below 1 scales up.
        float ratioH = h * 1.0f / (maxH * 1.0f);
        float ratioW = w * 1.0f / (maxW * 1.0f);
        float ratio = Math.max(ratioH, ratioW);

        return new int[]{(int) (w / ratio), (int) (h / ratio)};
    }

    public static void clearFramesDir(@NonNull Context context) {
        // The directory itself is deleted too, and the next getFramesDir call recreates it.
        File dir = getFramesDir(context);
        if (dir == null) {
            return;
        }
        deleteRecursively(dir);
    }

    public static boolean deleteRecursively(File f) {
        boolean childHasError = false;
        // Children go first because a directory must be empty before it can be deleted.
        if (f.isDirectory()) {
            File[] files = f.listFiles();
            if (files != null && files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    boolean r = deleteRecursively(files[i]);
                    if (!r) {
                        childHasError = true;
                    }
                }
            }
        }
        boolean deleteF = f.delete();
        // Returns false if any descendant or the file itself failed, but the loop still tries
        // every child.
        return !childHasError && deleteF;
    }
}
