/*
 * Turns a time range of a video uri into frame files. A VideoFrameExtractor is built from the
 * VideoExtra's start time, end time and frame count, and receives a FrameCallbackAdapter as its
 * sink. The adapter saves each frame and fills the list that doInBackground returns. Progress
 * flows from the adapter back through reportProgress, measured against a frame total estimated
 * before extraction begins.
 */
package app.gif.load;

import android.net.Uri;

import app.editor.image.Logger;
import app.gif.io.FrameData;
import app.media.frames.gl.VideoFrameExtractor;

import com.landeza.gifmaker.maker.MakeGifActivity;
import com.landeza.gifmaker.maker.model.VideoExtra;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频uri转帧的加载Task
 */
public class VideoUriLoadTask extends LoadTask<Uri> {
    /**
     * Supplies the start time, end time and frame count that control both extraction and the
     * estimated total.
     */
    public final VideoExtra videoExtra;

    /**
     * 从视频Uri转帧
     * @param activity 工程编辑界面Activity
     * @param targetWidth 目标帧宽度
     * @param targetHeight 目标帧高度
     * @param videoExtra 视频专属属性
     */
    public VideoUriLoadTask(MakeGifActivity activity, int targetWidth, int targetHeight, VideoExtra videoExtra) {
        super(activity, targetWidth, targetHeight);
        this.videoExtra = videoExtra;
    }

    // 供FrameCallbackAdapter发布进度
    public static void reportProgress(VideoUriLoadTask task, Integer[] values) {
        // publishProgress is protected in AsyncTask, so FrameCallbackAdapter, which is not a
        // subclass, reaches it through this static bridge.
        task.publishProgress(values);
    }

    ///////////////////////////////////////////////////////////////////////////
    // AsyncTask 方法区
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public List<FrameData> doInBackground(Uri... params) {
        Uri videoUri = params[0];
        if (videoUri == null) {
            Logger.logError("VideoUriLoadTask need a video uri");
            return null;
        }

        MakeGifActivity activity = activityRef.get();
        if (activity == null) {
            Logger.logError("VideoUriLoadTask activity is null");
            return null;
        }

        // The directory is emptied before extraction so that the index-named files belong only to
        // this video.
        File framesDir = getCleanFramesDir(activity);
        if (framesDir == null) {
            return null;
        }

        final List frames = new ArrayList<>();
        // The estimate is (end - start) times frameCount, divided by 1000 and rounded. For
        // example, start 1000, end 3500 and frameCount 10 give 2500 * 10 / 1000 = 25.
        final int resultFrameCount = Math.round((videoExtra.getEndTime() - videoExtra.getStartTime())
                * videoExtra.getFrameCount() * 1.0f / 1000.0f);
        VideoFrameExtractor.FrameSink frameSink = new FrameCallbackAdapter(this, resultFrameCount,
                framesDir, frames);
        VideoFrameExtractor videoFrameExtractor = new VideoFrameExtractor(
                videoExtra.getStartTime(),
                videoExtra.getEndTime(),
                videoExtra.getFrameCount(),
                frameSink);
        // An IOException is only logged, and the frames list is returned as it stands, possibly
        // empty.
        try {
            videoFrameExtractor.extractFrames(activity, videoUri);
        } catch (IOException e) {
            Logger.logError("videoFrameExtrator startExtractFrames failed: " + e.getMessage());
        }
        return frames;
    }
}
