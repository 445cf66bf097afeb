package app.maker.sticker;

import android.graphics.RectF;

public final class StickerUtils {

    /**
     * dst 设为 points 中四个 (x, y) 点的外接矩形
     */
    public static void pointsToRect(RectF dst, float[] points) {
        dst.set(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY,
                Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY);
        for (int i = 0; i + 1 < points.length; i += 2) {
            dst.left = Math.min(dst.left, points[i]);
            dst.top = Math.min(dst.top, points[i + 1]);
            dst.right = Math.max(dst.right, points[i]);
            dst.bottom = Math.max(dst.bottom, points[i + 1]);
        }
    }
}
