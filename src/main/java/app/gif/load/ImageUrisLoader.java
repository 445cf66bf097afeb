/*
 * Decodes a list of image uris one at a time on the calling thread and hands each bitmap to a
 * callback along with its position in the list. Before the bitmap is handed on, it is turned
 * upright according to its EXIF orientation. Nothing is saved or scaled here; what happens to each
 * bitmap is up to the callback. The ImageLoadCallback interface declares the two outcomes: an
 * empty input, or one call per image.
 */
package app.gif.load;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;

import app.editor.image.Logger;
import app.editor.image.PixelUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * 图片Uris加载
 */
public class ImageUrisLoader {

    /**
     * Both fields are public and mutable. load reads them when it is called, not when the loader
     * is constructed.
     */
    public ContentResolver resolver;
    public List<Uri> uris;

    public ImageUrisLoader(ContentResolver resolver, List<Uri> uris) {
        this.resolver = resolver;
        this.uris = uris;
    }


    /**
     * 加载图片。每加载出一张图片就通过回调返回
     * @param callback 图片帧准备就绪回调
     */
    public void load(@NonNull ImageLoadCallback callback) {
        // Runs synchronously, calling back once per decoded image with its list index. onEmpty
        // fires only when there is no resolver or no uris. A uri that cannot be opened or decoded is
        // skipped, so indices can have gaps, and onEmpty is not called even if nothing loads.
        if (resolver != null && uris != null && uris.size() > 0) {
            Uri uri;
            int size = uris.size();
            for (int i = 0; i < size; i++) {
                uri = uris.get(i);

                // The orientation is read from its own stream before decoding, so each uri is
                // opened twice.
                int rotation = getRotation(resolver, uri);
                Logger.logInfo("ImageUrisLoadTask getRotation: " + rotation);

                Bitmap bitmap;
                // No BitmapFactory.Options are passed, so each image is decoded at its full stored
                // size. The int index i is widened to the callback's long parameter.
                try (InputStream in = resolver.openInputStream(uri)) {
                    bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap == null) {
                        continue;
                    }
                    if (rotation != 0) {
                        bitmap = PixelUtils.rotateBitmap(bitmap, rotation);
                    }

                    // 有图片被加载出来了，回调
                    callback.onImageLoaded(bitmap, i);

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // 没有可加载的图片，回调
            callback.onEmpty();
        }
    }

    /**
     * Returns 0 below API 24, because the ExifInterface(InputStream) constructor needs Android N.
     * Any exception while opening or parsing the stream is printed and also yields 0.
     */
    private int getRotation(ContentResolver resolver, Uri uri) {
        int degrees = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try (InputStream inputStream = resolver.openInputStream(uri)) {
                ExifInterface exif = new ExifInterface(inputStream);
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);
                degrees = orientationToDegrees(orientation);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return degrees;
    }

    /**
     * Maps ROTATE_90, ROTATE_180 and ROTATE_270 to 90, 180 and 270. Every other tag, including the
     * flip and transpose ones, maps to 0.
     */
    public static int orientationToDegrees(int exifOrientation) {
        int degrees;

        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            degrees = 90;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            degrees = 180;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            degrees = 270;
        } else {
            degrees = 0;
        }
        return degrees;
    }


    /**
     * 加载回调
     */
    public interface ImageLoadCallback {
        /**
         * 没有可加载的图片时被执行
         */
        void onEmpty();

        /**
         * 每加载出一张图片时被执行
         * @param bitmap 被加载出来的一帧
         * @param index 在整个图片列表中的下标，从0开始
         */
        void onImageLoaded(@NonNull Bitmap bitmap, long index);
    }
}
