/*
 * Shared base for the tasks that turn a GIF, a video or a set of images into frame files.
 * onPreExecute shows a non-cancelable progress dialog and onProgressUpdate updates it from
 * {current, total} pairs. onPostExecute dismisses the dialog and hands the FrameData list, which
 * may be null, to the activity. Subclasses implement doInBackground and use getCleanFramesDir,
 * getFrameFile and saveFrame so that every loader writes frames the same way. The activity is held
 * weakly, and every step re-checks it.
 */
package app.gif.load;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.gif.editor.MediaUtils;
import app.gif.dialogs.ProgressDialog;
import app.editor.image.Logger;
import app.gif.io.FrameBuffers;
import app.gif.io.FrameData;

import com.landeza.gifmaker.maker.MakeGifActivity;
import com.landeza.gifmaker.maker.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

/**
 * 内容加载Task。图片，gif或者视频加载后生成帧数据的Task父类，为不同的加载Task提供构造函数和各种帮助函数
 * @param <Params> doInBackground的参数类型
 */
public abstract class LoadTask<Params> extends AsyncTask<Params, Integer, List<FrameData>> {
    public final int targetWidth;
    public final int targetHeight;
    /**
     * A weak reference lets the activity be collected while the task runs. Each callback must
     * re-check get() for null.
     */
    public WeakReference<MakeGifActivity> activityRef;
    /**
     * Created only in onPreExecute, and only when the activity is alive and not finishing. It
     * stays null otherwise, and later steps check for null.
     */
    public ProgressDialog progressDialog;

    public LoadTask(MakeGifActivity activity, int targetWidth, int targetHeight) {
        activityRef = new WeakReference<>(activity);
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
    }

    @Override
    public void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        int current = values[0];
        int total = values[1];
        // The percentage is truncated, not rounded: current 3 and total 8 give 3/8 = 0.375, times
        // 100 = 37.5, which becomes 37. The progress text for the same values is "3/8".
        int percentage = (int) (current * 1.0f / total * 100);
        String progressText = String.format(Locale.getDefault(),
                "%d/%d", current, total);
        if (null != progressDialog) {
            progressDialog.setProgress(percentage);
            progressDialog.setProgressText(progressText);
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        MakeGifActivity activity = activityRef.get();
        if (activity != null && !activity.isFinishing()) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setTitle(R.string.loading);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Runs on the main thread after doInBackground. The dialog is dismissed first, and the result,
     * null or not, is passed on only if the activity still exists.
     */
    @Override
    public void onPostExecute(List<FrameData> frameBuffers) {
        super.onPostExecute(frameBuffers);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // If the activity has been collected, the frames are discarded without a callback.
        MakeGifActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }

        activity.onFramesPrepared(frameBuffers);
    }

    /**
     * Frame files sit directly in framesDir and are named by the decimal index, for example "7"
     * for index 7.
     */
    public File getFrameFile(File framesDir, int index) {
        return new File(framesDir, String.valueOf(index));
    }

    /**
     * 清空工程帧目录返回
     * @param context 上下文
     * @return 工程帧目录，可能返回null
     */
    @Nullable
    public File getCleanFramesDir(@NonNull Context context) {
        // Deletes only the directory's direct entries. A file that fails to delete, such as a
        // non-empty subdirectory, is logged and left in place. A directory that does not exist is
        // returned as is, without being created.
        File framesDir = MediaUtils.getFramesDir(context);
        if (framesDir != null && framesDir.exists()) {
            // 清空帧目录
            File[] files = framesDir.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    if (!file.delete()) {
                        Logger.logWarning("delete file failed: " + file.getAbsolutePath());
                    }
                }
            }
        }

        return framesDir;
    }

    /**
     * 将bitmap保存成帧文件
     * @param frameFile 保存帧文件
     * @param origin 原始的bitmap，是外部加载的图片、gif的一帧或视频的一帧
     * @return 保存成功后生成的帧数据
     */
    public FrameData saveFrame(File frameFile, Bitmap origin) {
        // Delegates to FrameBuffers with this task's target size. A null result is treated by
        // every caller as a frame to skip.
        return FrameBuffers.saveScaledBitmap(origin, targetWidth, targetHeight, frameFile);
    }
}
