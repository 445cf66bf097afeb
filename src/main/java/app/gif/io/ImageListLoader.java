/*
 * Loads a list of image uris in the background and keeps them as scaled raw-pixel files rather
 * than bitmaps in memory. LoadImagesTask shows a progress dialog, empties or creates the
 * files/create directory, and decodes each uri. It saves each one through FrameBuffers under its
 * uri index and hands the list to setItems on the UI thread. setItems stores the list and calls
 * the callback, and getBitmap rebuilds one frame at a time from its file. Each new load deletes
 * the earlier files first.
 */
package app.gif.io;

import android.app.Activity;
import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import app.gif.dialogs.ProgressDialog;
import app.editor.image.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ImageListLoader {

    public final Activity activity;
    /**
     * Null until a load succeeds; replaced only by a non-empty result.
     */
    public List<FrameData> bitmaps;
    /**
     * Must be set before a load finishes to hear about it; onLoaded is not called again later.
     */
    public LoadCallback callback;

    public ImageListLoader(Activity activity) {
        this.activity = activity;
    }

    /**
     * Must be called on the UI thread, as AsyncTask requires; width and height are the bounds each
     * image is fitted into and must be positive, or the task returns null.
     */
    public void loadImages(List<Uri> uris, int width, int height) {
        // load images via asyncTask
        new LoadImagesTask(this, width, height).execute(uris);
    }

    public FrameData getItem(int i) {
        // Returns null before a load or when i is past the end.
        if (bitmaps != null && bitmaps.size() > i) {
            return bitmaps.get(i);
        } else {
            return null;
        }
    }

    public void setCallback(LoadCallback callback) {
        this.callback = callback;
    }

    private static class LoadImagesTask extends AsyncTask<List<Uri>, Integer, List<FrameData>> {

        /**
         * Held weakly so the task does not keep the loader, and through it the activity,
         * reachable; each step that uses the loader checks for null first.
         */
        public WeakReference<ImageListLoader> loaderRef;
        public ProgressDialog progressDialog;

        public final int width;
        public final int height;

        public LoadImagesTask(ImageListLoader loader, int width, int height) {
            loaderRef = new WeakReference<>(loader);
            this.width = width;
            this.height = height;
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            int current = values[0];
            int total = values[1];
            // E.g. current 3 of total 8 gives 3/8 × 100 = 37.5, cast to 37, with the text "3/8";
            // progress is published before each item is processed.
            int progress = (int) (1.0f * current / total * 100);
            String progressText = String.format(Locale.getDefault(), "%d/%d", current, total);

            if (progressDialog != null) {
                progressDialog.setProgress(progress);
                progressDialog.setProgressText(progressText);
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            ImageListLoader loader = loaderRef.get();

            if (loader != null && !isActivityUnusable(loader)) {
                progressDialog = new ProgressDialog(getActivity(loader));
                progressDialog.setTitleText("Loading...");
                // Not cancelable, so the dialog stays up until onPostExecute dismisses it.
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }

        @Override
        public List<FrameData> doInBackground(List<Uri>... lists) {
            long start = System.currentTimeMillis();

            // Each early null return reaches setItems, which shows the error toast if the activity
            // is still usable.
            if (width <= 0 || height <= 0) {
                return null;
            }

            List<Uri> uris = lists[0];
            if (null == uris || uris.size() <= 0) {
                return null;
            }
            ImageListLoader loader = loaderRef.get();

            if (loader == null || isActivityUnusable(loader)) {
                return null;
            }

            String path = getActivity(loader).getFilesDir().getAbsolutePath() + File.separator + "create" + File.separator;
            File dir = new File(path);

            // Files left from the previous load are deleted; a file that cannot be deleted is only
            // logged.
            if (dir.exists()) {
                File[] files = dir.listFiles();
                if (null != files && files.length > 0) {
                    for (File file : files) {
                        if (!file.delete()) {
                            Logger.logWarning("delete file failed: " + file.getAbsolutePath());
                        }
                    }
                }
            } else {
                if (!dir.mkdirs()) {
                    Logger.logError("create files dir failed.");
                    return null;
                }
            }

            ContentResolver cr = getActivity(loader).getContentResolver();
            List<FrameData> data = new ArrayList<>();
            int total = uris.size();
            for (int i = 0; i < total; i++) {
                publishProgress(i + 1, total);

                Uri uri = uris.get(i);
                // Files are named 0, 1, 2 and so on by uri position, even when an earlier uri was
                // skipped.
                File file = new File(dir, String.valueOf(i));

                try (InputStream in = cr.openInputStream(uri)) {
                    // An unopenable, undecodable or unsaved uri skips that frame, so the result can
                    // be shorter than the uri list and later indices shift.
                    Bitmap bitmap = BitmapFactory.decodeStream(in);

                    if (bitmap != null) {
                        // Bounds were checked to be positive above, so saveScaledBitmap's size
                        // check cannot throw here.
                        FrameData frame = FrameBuffers.saveScaledBitmap(bitmap, width, height, file);
                        if (frame != null) {
                            data.add(frame);
                        }
                    }
                } catch (IOException e) {
                    // An IOException, such as a uri that cannot be opened, skips that frame and
                    // the loop goes on.
                    e.printStackTrace();
                }
            }
            Logger.logInfo("deal with spent: " + (System.currentTimeMillis() - start) + " ms");

            return data;
        }

        @Override
        public void onPostExecute(List<FrameData> bitmaps) {
            super.onPostExecute(bitmaps);
            // The dialog is dismissed before the loader check, so it closes even when the loader
            // has been collected.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            ImageListLoader loader = loaderRef.get();
            if (loader != null && !isActivityUnusable(loader)) {
                loader.setItems(bitmaps);
            }
        }
    }

    /**
     * Activity 为空或正在结束时返回 true
     */
    public static boolean isActivityUnusable(ImageListLoader loader) {
        return loader.isActivityFinished();
    }

    public static Activity getActivity(ImageListLoader loader) {
        return loader.activity;
    }

    private boolean isActivityFinished() {
        return activity == null || activity.isFinishing();
    }

    public int getCount() {
        return bitmaps == null ? 0 : bitmaps.size();
    }

    /**
     * Each call reads the file and builds a new ARGB_8888 bitmap on the calling thread; e.g. a
     * 1080x540 frame needs 1080 × 540 × 4 = 2,332,800 bytes, and copyPixelsFromBuffer throws if
     * the file holds fewer.
     */
    public Bitmap getBitmap(int i) {
        if (bitmaps != null && i >= 0 && i < bitmaps.size()) {
            FrameData data = bitmaps.get(i);

            Bitmap bitmap = Bitmap.createBitmap(data.getWidth(), data.getHeight(), Bitmap.Config.ARGB_8888);
            byte[] bytes = FrameBuffers.readBytesFromFile(data.getPath());
            if (null != bytes) {
                bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(bytes));
            } else {
                Logger.logError("readBitmap: some bitmap pixel has lost");
                return null;
            }
            return bitmap;
        }
        Logger.logError("getBitmap error");
        return null;
    }

    public void setItems(List<FrameData> bitmaps) {
        // A null or empty result keeps any earlier list and skips the callback.
        if (null == bitmaps || bitmaps.size() <= 0) {
            Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();
        } else {
            this.bitmaps = bitmaps;
            if (callback != null) {
                callback.onLoaded();
            }
        }
    }

    /**
     * Called on the thread that runs setItems, which after a load is the UI thread.
     */
    public interface LoadCallback {
        void onLoaded();
    }
}
