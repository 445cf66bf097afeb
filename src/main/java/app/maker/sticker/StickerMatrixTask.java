/*
 * Defers adding a sticker with a given matrix to a sticker view until run is called. The matrix is
 * held by reference, not copied, so changes made to it before run reach the view call.
 */
package app.maker.sticker;

import android.graphics.Matrix;

import com.landeza.gifmaker.maker.sticker.StickerView;

public class StickerMatrixTask implements Runnable {
    public final StickerView view;
    public final Sticker sticker;
    public final Matrix matrix;
    public StickerMatrixTask(StickerView view, Sticker sticker,Matrix matrix) {
        this.view = view;
        this.sticker = sticker;
        this.matrix=matrix;
    }
    @Override
    public void run() {
        view.addStickerWithMatrix(sticker,matrix);
    }
}
