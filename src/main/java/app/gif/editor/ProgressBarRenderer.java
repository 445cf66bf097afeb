/*
 * Draws a progress bar as a filled rectangle along one edge of a given area. It reuses a scratch
 * rectangle supplied by the caller, so no rectangle is created per frame.
 */
package app.gif.editor;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.landeza.gifmaker.maker.model.ProgressBarStyle;

public final class ProgressBarRenderer {
    public static void drawProgress(Canvas c, Paint p, RectF src, RectF tmp,
                                    float progress, ProgressBarStyle style) {
        int edge = style.getSecondaryColor();
        // The style's corner radius is used as the bar's thickness.
        float h = style.getCornerRadius();

        // edge 0 puts the bar along the bottom of src, anything else along the top
        if (edge == 0) {
            // The bar grows from the left edge: progress 0.5 on a 200-wide area fills 100.
            tmp.set(src.left, src.bottom - h,
                    src.left + src.width() * progress, src.bottom);
        } else {
            tmp.set(src.left, src.top,
                    src.left + src.width() * progress, src.top + h);
        }
        p.setColor(style.getPrimaryColor());
        c.drawRect(tmp, p);
    }

    public static Paint createFillPaint() {
        // Anti-aliased solid fill, suitable for the paint passed to drawProgress.
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setStyle(Paint.Style.FILL);
        return p;
    }
}
