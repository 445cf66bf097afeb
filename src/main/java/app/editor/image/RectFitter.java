/*
 * Computes a centered rectangle that keeps the w:h ratio and fits inside the box, by dividing by
 * the larger ratio; e.g. 200x100 in 100x100 gives scale 2, size 100x50 and RectF(0, 25, 100, 75).
 */
package app.editor.image;

import android.graphics.RectF;

public final class RectFitter {

    /**
     * 将 w：h 的区域撑满 box
     */
    public static RectF fitRect(float w, float h, float boxW, float boxH) {
        float scaleW = w / boxW;
        float scaleH = h / boxH;
        float scale = Math.max(scaleW, scaleH);
        float fitW = w / scale;
        float fitH = h / scale;
        float offsetX = (boxW - fitW) / 2.0f;
        float offsetY = (boxH - fitH) / 2.0f;
        return new RectF(offsetX, offsetY, boxW - offsetX, boxH - offsetY);
    }

}
