/*
 * Loads a list of image uris in the background, turning each into one saved frame. Each image is
 * decoded, turned upright according to its EXIF orientation and stored through saveFrame at the
 * task's target size. The order of the frame list follows the order of the uris. The task returns
 * null before touching any file when the target size, the uri list, the activity or the frames
 * directory is unusable. The FrameData list goes to the activity through LoadTask.onPostExecute,
 * and publishProgress reports i+1 of size for each uri.
 */
package app.gif.load;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;

import app.editor.image.Logger;
import app.editor.image.PixelUtils;
import app.gif.io.FrameData;

import com.landeza.gifmaker.maker.MakeGifActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片Uri加载Task
 */
public class ImageUrisLoadTask extends LoadTask<List<Uri>> {
    public ImageUrisLoadTask(MakeGifActivity activity, int targetWidth, int targetHeight) {
        super(activity, targetWidth, targetHeight);
    }

    ///////////////////////////////////////////////////////////////////////////
    // AsyncTask 方法区
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public List<FrameData> doInBackground(List<Uri>... params) {

        long startTime = System.currentTimeMillis();

        // A target width or height of 0 or below makes the task return null. onPostExecute still
        // hands that null to onFramesPrepared.
        if (targetWidth <= 0 || targetHeight <= 0) {
            return null;
        }

        List<Uri> imageUris = params[0];
        if (imageUris == null || imageUris.size() <= 0) {
            return null;
        }

        MakeGifActivity activity = activityRef.get();
        // Unlike the GIF and video tasks, this task also stops when the activity is finishing.
        if (activity == null || activity.isFinishing()) {
            return null;
        }

        File framesDir = getCleanFramesDir(activity);
        if (framesDir == null) {
            return null;
        }

        ContentResolver resolver = activity.getContentResolver();
        List<FrameData> frames = new ArrayList<>(); // 帧列表，之后会把这个返回以代表这个GIF所有的帧列表
        Uri uri;
        int size = imageUris.size();

        for (int i = 0; i < size; i++) {
            publishProgress(i + 1, size);
            uri = imageUris.get(i);
            File frameFile = getFrameFile(framesDir, i);
            // The rotation is read through a separate stream opened on the same uri before the
            // decode stream, so each image is opened twice.
            int rotation = getRotation(resolver, uri);
            Logger.logInfo("ImageUrisLoadTask getRotation: " + rotation);
            Bitmap bitmap;
            try (InputStream in = resolver.openInputStream(uri)) {
                // A uri that cannot be opened is logged and skipped, as is one that cannot be decoded
                // or saved. Later frames keep their own index, so file names and list positions can
                // differ.
                bitmap = BitmapFactory.decodeStream(in);
                if (bitmap == null) {
                    continue;
                }
                // A rotated copy replaces the decoded bitmap before saving. For example,
                // ORIENTATION_ROTATE_90 yields 90 and the image is turned by that amount.
                if (rotation != 0) {
                    bitmap = PixelUtils.rotateBitmap(bitmap, rotation);
                }
                FrameData frame = saveFrame(frameFile, bitmap);
                if (frame != null) {
                    frames.add(frame);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The elapsed time covers the whole run, from the first checks to the last frame.
        Logger.logInfo("deal with spent: " + (System.currentTimeMillis()-startTime) + " ms");
        return frames;
    }

    /**
     * Returns 0 below API 24, because the ExifInterface(InputStream) constructor first appears in
     * Android N. Any failure to open or parse the stream is printed and also yields 0.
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
     * Only the three plain rotation tags map to degrees: ROTATE_90 gives 90, ROTATE_180 gives 180
     * and ROTATE_270 gives 270. NORMAL, UNDEFINED and the flip or transpose tags all give 0, so
     * mirrored images are left unmirrored.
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
}
