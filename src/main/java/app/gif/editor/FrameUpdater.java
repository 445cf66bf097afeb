/*
 * Applies one decoded frame to the editor on the UI thread. It updates the counter and progress
 * bar, then draws the frame into a fresh preview-sized bitmap over the background color, adding an
 * optional progress bar. It loads that bitmap into the GPU image and shows only the stickers whose
 * frame range covers this index. It reads state stored by EditorLayoutListener, so it needs that
 * setup to have run first.
 */
package app.gif.editor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import app.editor.image.RectFitter;
import app.maker.model.FrameRange;
import app.maker.sticker.Sticker;

import com.landeza.gifmaker.maker.MakeGifActivity;

import java.util.ArrayList;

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

        final long count = MakeGifActivity.accessPlayer(act).getFrameCount();
        // The text counter is one-based while the bar gets the zero-based index: index 0 of 10
        // frames shows 1/10.
        MakeGifActivity.accessProgressText(act).setText((idx + 1) + "/" + count);
        MakeGifActivity.accessProgressBar(act).setProgress(idx);

        // A null frame still updates progress and stickers, but leaves the previous image on
        // screen.
        if (frame != null) {
            MakeGifActivity.assignPreviewBitmap(act, Bitmap.createBitmap(MakeGifActivity.accessPreviewSize(act)[0],
                    MakeGifActivity.accessPreviewSize(act)[1], Bitmap.Config.ARGB_8888));
            Canvas canvas = new Canvas(MakeGifActivity.accessPreviewBitmap(act));
            canvas.drawColor(MakeGifActivity.accessBackgroundColor(act));
            // The frame is drawn into the rectangle RectFitter returns for the frame and preview
            // sizes, and the cleared background color fills any area it leaves uncovered.
            RectF dst = RectFitter.fitRect(frame.getWidth(), frame.getHeight(),
                    MakeGifActivity.accessPreviewSize(act)[0], MakeGifActivity.accessPreviewSize(act)[1]);
            canvas.drawBitmap(frame, null, dst, null);

            // A primary color of 0 turns the progress bar off.
            if (MakeGifActivity.accessProgressBarStyle(act).getPrimaryColor() != 0) {
                // Float math avoids integer division: index 4 of 10 frames gives 5 / 10 = 0.5.
                float progress = (idx + 1) * 1.0f / count;
                int canvasWidth = MakeGifActivity.accessPreviewBitmap(act).getWidth();
                int canvasHeight = MakeGifActivity.accessPreviewBitmap(act).getHeight();
                RectF r = MakeGifActivity.accessCropRect(act);
                // Crop ratios are fractions of the preview, so a left of 0.1 on a 500-pixel-wide
                // bitmap puts the edge at 50. The bar is then drawn inside the crop area.
                r.set(MakeGifActivity.accessCropRatio(act).left * canvasWidth,
                        MakeGifActivity.accessCropRatio(act).top * canvasHeight,
                        MakeGifActivity.accessCropRatio(act).right * canvasWidth,
                        MakeGifActivity.accessCropRatio(act).bottom * canvasHeight);
                MakeGifActivity.accessPaint(act).setColor(MakeGifActivity.accessProgressBarStyle(act).getPrimaryColor());
                ProgressBarRenderer.drawProgress(canvas, MakeGifActivity.accessPaint(act),
                        MakeGifActivity.accessCropRect(act), MakeGifActivity.accessTempRect(act),
                        progress, MakeGifActivity.accessProgressBarStyle(act));
            }

            MakeGifActivity.accessGpuImage(act).deleteImage();
            MakeGifActivity.accessGpuImage(act).setImage(MakeGifActivity.accessPreviewBitmap(act));
        }

        ArrayList<Sticker> visible = new ArrayList<>();
        if (MakeGifActivity.accessStickers(act) != null && MakeGifActivity.accessStickers(act).size() > 0) {
            for (FrameRange pc : MakeGifActivity.accessStickers(act)) {
                // Both bounds are inclusive, so a range of 2 to 4 shows its sticker on frames 2, 3
                // and 4.
                if (pc.index <= idx && idx <= pc.endIndex) {
                    visible.add(pc.sticker);
                }
            }
        }
        // An empty list is still passed when nothing matches, which hides the previous frame's
        // stickers.
        MakeGifActivity.accessStickerView(act).setVisibleStickers(visible);
    }
}
