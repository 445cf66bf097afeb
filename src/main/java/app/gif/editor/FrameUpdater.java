package app.gif.editor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import app.gif.editor.overlay.FrameRange;
import app.gif.editor.util.RectFitter;

import com.landeza.gifmaker.maker.MakeGifActivity;

/**
 * Applies one decoded frame to the preview on the UI thread, then syncs sticker visibility to that
 * frame index.
 */
public class FrameUpdater implements Runnable {
    public final FrameForwarder owner;
    public final int idx;
    public final Bitmap frame;

    public FrameUpdater(FrameForwarder owner, int idx, Bitmap frame) {
        this.owner = owner;
        this.idx = idx;
        this.frame = frame;
    }

    @Override
    public void run() {
        MakeGifActivity act = owner.activity;

        // idx is zero-based, so the label shows idx + 1, e.g. idx 4 of 10 reads "5/10".
        final long count = MakeGifActivity.getFrameDecoder(act).getFrameCount();
        MakeGifActivity.getFrameIndexText(act).setText((idx + 1) + "/" + count);
        MakeGifActivity.getFrameProgressBar(act).setProgress(idx);

        if (frame != null) {
            // A fresh bitmap is allocated for every frame, so the preview bitmap the activity
            // holds is replaced rather than reused.
            MakeGifActivity.setFrameBitmap(act, Bitmap.createBitmap(MakeGifActivity.getPreviewSize(act)[0],
                    MakeGifActivity.getPreviewSize(act)[1], Bitmap.Config.ARGB_8888));
            Canvas canvas = new Canvas(MakeGifActivity.getFrameBitmap(act));
            canvas.drawColor(MakeGifActivity.getBackgroundColor(act));
            // The frame is letterboxed into the preview size over the background color, so
            // uncovered margins show that color.
            RectF dst = RectFitter.fit(frame.getWidth(), frame.getHeight(),
                    MakeGifActivity.getPreviewSize(act)[0], MakeGifActivity.getPreviewSize(act)[1]);
            canvas.drawBitmap(frame, null, dst, null);

            // A primary color of 0 turns the bar off.
            if (MakeGifActivity.getProgressBarStyle(act).getPrimaryColor() != 0) {
                // Progress counts the current frame as done, so the last frame gives exactly 1.0;
                // a count of 0 would make this infinite.
                float progress = (idx + 1) * 1.0f / count;
                int canvasWidth = MakeGifActivity.getFrameBitmap(act).getWidth();
                int canvasHeight = MakeGifActivity.getFrameBitmap(act).getHeight();
                RectF r = MakeGifActivity.getProgressBarBounds(act);
                // The crop rect holds fractions of the canvas, so the bar is laid along the
                // cropped area, not the full frame.
                r.set(MakeGifActivity.getCropRect(act).left * canvasWidth,
                        MakeGifActivity.getCropRect(act).top * canvasHeight,
                        MakeGifActivity.getCropRect(act).right * canvasWidth,
                        MakeGifActivity.getCropRect(act).bottom * canvasHeight);
                MakeGifActivity.getProgressBarPaint(act).setColor(MakeGifActivity.getProgressBarStyle(act).getPrimaryColor());
                ProgressBarRenderer.drawProgress(canvas, MakeGifActivity.getProgressBarPaint(act),
                        MakeGifActivity.getProgressBarBounds(act), MakeGifActivity.getProgressFillRect(act),
                        progress, MakeGifActivity.getProgressBarStyle(act));
            }

            MakeGifActivity.getGpuImage(act).a();
            MakeGifActivity.getGpuImage(act).b(MakeGifActivity.getFrameBitmap(act));
        }

        // A sticker is shown only when idx lies in its inclusive start..end range; all others are
        // hidden.
        if (MakeGifActivity.getStickerRanges(act) != null && MakeGifActivity.getStickerRanges(act).size() > 0) {
            for (FrameRange pc : MakeGifActivity.getStickerRanges(act)) {
                if (pc.startFrame <= idx && idx <= pc.endFrame) {
                    pc.sticker.setVisible(true);
                } else {
                    pc.sticker.setVisible(false);
                }
            }
        }
        MakeGifActivity.getStickerView(act).invalidate();
    }
}
