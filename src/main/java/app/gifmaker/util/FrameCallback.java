/*
 * Receives each frame decoded from a video and passes it, with its index, into the GIF task's
 * per-frame pipeline. The task's output size is read on every call, after encodeGif has set it.
 */
package app.gifmaker.util;

import android.graphics.Bitmap;

import app.media.frames.gl.VideoFrameExtractor;

public class FrameCallback implements VideoFrameExtractor.FrameSink {

    public final GifMakerTask task;

    public FrameCallback(GifMakerTask gifMakerTask) {
        this.task = gifMakerTask;
    }

    @Override
    public void onFrame(Bitmap frame, int index) {
        task.addFrame(task, frame, index, task.getOutputWidth(task), task.getOutputHeight(task));
    }
}
