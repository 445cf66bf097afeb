/*
 * Decodes a GIF uri frame by frame in the background and saves every frame into a freshly emptied
 * frames directory. Each frame passes through saveFrame at the task's target size. The resulting
 * FrameData list goes to the activity through LoadTask.onPostExecute. Any failure before decoding
 * starts returns null: a missing uri, a collected activity, no frames directory, or a decoder that
 * cannot open the uri.
 */
package app.gif.load;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;

import app.editor.image.Logger;
import app.gif.io.FrameData;

import com.landeza.gifmaker.maker.MakeGifActivity;

import pl.droidsonroids.gif.GifDecoder;
import pl.droidsonroids.gif.InputSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * GIF uri转帧的Task
 */
public class GifUriLoadTask extends LoadTask<Uri> {
    public GifUriLoadTask(MakeGifActivity activity, int targetWidth, int targetHeight) {
        super(activity, targetWidth, targetHeight);
    }

    ///////////////////////////////////////////////////////////////////////////
    // AsyncTask 方法区
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public List<FrameData> doInBackground(Uri... params) {

        // Only the first uri is used; any further params are ignored.
        Uri gifUri = params[0];
        if (gifUri == null) {
            Logger.logError("GifUriLoadTask need a gif uri");
            return null;
        }

        MakeGifActivity activity = activityRef.get();
        if (activity == null) {
            Logger.logError("GifUriLoadTask activity is null");
            return null;
        }

        // Earlier frame files are deleted before writing, so file names 0..n-1 refer only to this
        // GIF.
        File framesDir = getCleanFramesDir(activity);
        if (framesDir == null) {
            return null;
        }

        ContentResolver resolver = activity.getContentResolver();
        InputSource source = new InputSource.UriSource(resolver, gifUri);
        GifDecoder decoder = null;
        try {
            // A constructor exception is only logged here, which leaves decoder null so that the
            // next check returns null.
            decoder = new GifDecoder(source);
        } catch (Exception e) {
            Logger.logError("GifUriLoadTask open gif uri failed: " + e.getMessage());
        }

        if (decoder == null) {
            Logger.logError("GifUriLoadTask open gif uri failed: " + gifUri.toString());
            return null;
        }

        // 解码帧数据，并保存图片
        int frameCount = decoder.getNumberOfFrames();
        int frameWidth = decoder.getWidth();
        int frameHeight = decoder.getHeight();
        // One ARGB_8888 bitmap at the GIF's own size is reused for every frame. seekToFrame
        // overwrites it, and saveFrame is called before the next seek.
        Bitmap frameBitmap = Bitmap.createBitmap(frameWidth, frameHeight, Bitmap.Config.ARGB_8888);

        List<FrameData> frames = new ArrayList<>();   // 帧列表，之后会把这个返回以代表这个GIF所有的帧列表
        for (int i = 0; i < frameCount; i++) {
            publishProgress(i + 1, frameCount);
            decoder.seekToFrame(i, frameBitmap);
            // The file is named by frame index i, so a frame that fails to save leaves a gap in
            // the file names and shifts later list positions.
            FrameData frame = saveFrame(getFrameFile(framesDir, i), frameBitmap);
            if (frame != null) {
                frames.add(frame);
            }
        }
        // Native decoder resources are released only after the loop has finished with every frame.
        decoder.recycle();

        return frames;
    }
}
