/*
 * Receives each frame that VideoFrameExtractor delivers, publishes progress through the owning
 * VideoUriLoadTask and saves the bitmap as a frame file. Each FrameData that saves successfully is
 * appended to the list shared with the task, which returns that list as its result.
 */
package app.gif.load;

import android.graphics.Bitmap;

import app.gif.io.FrameData;
import app.media.frames.gl.VideoFrameExtractor;

import java.io.File;
import java.util.List;

/**
 * VideoFrameExtractor的回调适配器
 */
public class FrameCallbackAdapter implements VideoFrameExtractor.FrameSink {
    public final int totalFrames;
    public final List frames;
    public final VideoUriLoadTask task;
    public final File directory;

    public FrameCallbackAdapter(VideoUriLoadTask task, int totalFrames, File directory, List frames) {
        this.task = task;
        this.totalFrames = totalFrames;
        this.directory = directory;
        this.frames = frames;
    }

    @Override
    public void onFrame(Bitmap bitmap, int index) {
        // Progress is reported 1-based: frame index 0 is reported as {1, totalFrames}. totalFrames
        // is the count that VideoUriLoadTask computed before extraction began.
        VideoUriLoadTask.reportProgress(task, new Integer[] {index + 1, totalFrames});

        // 保存当前帧
        File frameFile = task.getFrameFile(directory, index);
        FrameData frameData = task.saveFrame(frameFile, bitmap);
        // A frame that fails to save is dropped, so the list can be shorter than the number of
        // frames delivered.
        if (frameData != null) {
            frames.add(frameData);
        }
    }
}
