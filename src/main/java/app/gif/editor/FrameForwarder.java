/*
 * Hands each decoded frame and its index to the UI thread, where a FrameUpdater applies it to the
 * editor views.
 */
package app.gif.editor;

import android.graphics.Bitmap;

import app.gif.io.FrameListener;

import com.landeza.gifmaker.maker.MakeGifActivity;

public class FrameForwarder implements FrameListener {
    public final MakeGifActivity activity;

    public FrameForwarder(MakeGifActivity act) {
        this.activity = act;
    }

    @Override
    public void onFrameAvailable(Bitmap frame, int idx) {
        activity.runOnUiThread(new FrameUpdater(this, idx, frame));
    }
}
