/*
 * Derives a sticker's geometry from one placement matrix and the subclass's width and height.
 * Rotation comes from the skew and scale terms, a single scale from the first column, and the
 * mapped corners, bounds and center from mapping the local box. Flip flags only reorder the
 * corners that fillCorners reports; they never enter the matrix. The scratch arrays and frameRect
 * are shared fields that getMatrixValue and containsPoints overwrite on every call.
 */
package app.maker.sticker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.IntRange;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Base for canvas stickers. All placement lives in matrix, which maps the local box from (0, 0) to
 * (getWidth(), getHeight()) onto the view.
 */
public abstract class Sticker {
    public boolean flippedX, flippedY;
    /**
     * Scratch buffer filled by getMatrixValue; its contents are replaced on every call.
     */
    public final float[] matrixValues = new float[9];
    /**
     * Working buffers for containsPoints. Each holds four corners as x,y pairs (eight floats),
     * except point, which holds one pair.
     */
    public final float[] mappedPoints = new float[8];
    public final float[] point = new float[2];
    public final float[] framePoints = new float[8];
    public final float[] originalPoints = new float[8];
    public final RectF frameRect = new RectF();
    public final Matrix matrix = new Matrix();
    public boolean touchEnabled = true;
    public abstract void draw(@NonNull Canvas canvas);

    @NonNull
    public abstract Drawable getDrawable();
    public abstract int getWidth();
    public abstract int getHeight();

    public abstract Sticker setDrawable(@NonNull Drawable drawable);

    @NonNull
    public Sticker setFlippedX(boolean flippedX) {
        this.flippedX = flippedX;
        return this;
    }

    @NonNull
    public Sticker setFlippedY(boolean flippedY) {
        this.flippedY = flippedY;
        return this;
    }

    /**
     * Copies the values of the given matrix into the sticker's own; a null argument resets it to
     * identity, as Matrix.set does.
     */
    public Sticker setMatrix(@Nullable Matrix matrix) {
        this.matrix.set(matrix);
        return this;
    }

    public float getRotation() {
        return calculateRotation(matrix);
    }

    public float getCurrentWidth() {
        // Uses the single scale from calculateScale, so a stretch along one axis alone is not
        // reflected; width 200 under scale 1.5 gives 300.
        return getWidth() * calculateScale(matrix);
    }

    public float getScale() {
        return calculateScale(matrix);
    }
    public float getCurrentHeight() {
        return getHeight() * calculateScale(matrix);
    }

    /**
     * Gives an axis-aligned box around the mapped local box, so under rotation it is larger than
     * the sticker. A 100 by 100 sticker turned 45 degrees gives about 141 by 141.
     */
    @NonNull
    public RectF getMappedBounds() {
        RectF bounds = new RectF();
        mapRect(bounds, getBounds());
        return bounds;
    }

    /**
     * Corners come in fillCorners order, flips included, and are mapped into view coordinates.
     */
    @NonNull
    public float[] getMappedPoints() {
        float[] dst = new float[8];
        mapPointsTo(dst, getBoundPoints());
        return dst;
    }

    public void mapPointsTo(@NonNull float[] dst, @NonNull float[] src) {
        matrix.mapPoints(dst, src);
    }
    @NonNull
    public float[] mapPoints(@NonNull float[] points) {
        float[] dst = new float[points.length];
        matrix.mapPoints(dst, points);
        return dst;
    }
    public float[] getBoundPoints() {
        float[] src = new float[8];
        fillCorners(src);
        return src;
    }

    @NonNull
    public RectF getBounds() {
        RectF bounds = new RectF();
        fillBounds(bounds);
        return bounds;
    }

    @NonNull
    public PointF getMappedCenter() {
        // getCenter supplies a new PointF, which fillMappedCenter overwrites with the mapped
        // center.
        PointF pointF = getCenter();
        fillMappedCenter(pointF, new float[2], new float[2]);
        return pointF;
    }

    @NonNull
    public Matrix getMatrix() {
        return matrix;
    }

    public boolean isFlippedX() {
        return flippedX;
    }

    public boolean isFlippedY() {
        return flippedY;
    }
    public boolean isTouchEnabled() {
        return touchEnabled;
    }
    public Sticker() {}
    /**
     * Writes four corners as x,y pairs in the order top-left, top-right, bottom-left, bottom-right
     * of the shown image; flips swap which local edge each pair takes. With flippedX only and
     * width 80, the first corner is (80, 0).
     */
    public void fillCorners(@NonNull float[] dst) {
        if (!flippedX) {
            if (!flippedY) {
                dst[0] = 0f;
                dst[1] = 0f;
                dst[2] = getWidth();
                dst[3] = 0f;
                dst[4] = 0f;
                dst[5] = getHeight();
                dst[6] = getWidth();
                dst[7] = getHeight();
            } else {
                dst[0] = 0f;
                dst[1] = getHeight();
                dst[2] = getWidth();
                dst[3] = getHeight();
                dst[4] = 0f;
                dst[5] = 0f;
                dst[6] = getWidth();
                dst[7] = 0f;
            }
        } else {
            if (!flippedY) {
                dst[0] = getWidth();
                dst[1] = 0f;
                dst[2] = 0f;
                dst[3] = 0f;
                dst[4] = getWidth();
                dst[5] = getHeight();
                dst[6] = 0f;
                dst[7] = getHeight();
            } else {
                dst[0] = getWidth();
                dst[1] = getHeight();
                dst[2] = 0f;
                dst[3] = getHeight();
                dst[4] = getWidth();
                dst[5] = 0f;
                dst[6] = 0f;
                dst[7] = 0f;
            }
        }
    }
    @NonNull
    public PointF getCenter() {
        PointF pointF = new PointF();
        fillCenter(pointF);
        return pointF;
    }

    public void fillBounds(@NonNull RectF dst) {
        dst.set(0f, 0f, getWidth(), getHeight());
    }

    public void mapRect(@NonNull RectF dst, @NonNull RectF src) {
        matrix.mapRect(dst, src);
    }
    public void release() {}
    @NonNull
    public abstract Sticker setAlpha(@IntRange(from = 0, to = 255) int i);


    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }
    public void fillCenter(@NonNull PointF dst) {
        dst.set((1f * getWidth()) / 2f, (1f * getHeight()) / 2f);
    }
    /**
     * src receives the mapped point and srcPoint the unmapped one, so each needs at least two
     * slots. dst ends holding the mapped center.
     */
    public void fillMappedCenter(@NonNull PointF dst,@NonNull float[] src,@NonNull float[] srcPoint) {
        fillCenter(dst);
        srcPoint[0] = dst.x;
        srcPoint[1] = dst.y;
        mapPointsTo(src, srcPoint);
        dst.set(src[0], src[1]);
    }
    public float calculateRotation(@NonNull Matrix matrix) {
        // Rotation in degrees from the skew-x and scale-x terms. After rotating by 30 degrees,
        // MSKEW_X is -sin 30 and MSCALE_X is cos 30, so -atan2 gives 30 at any uniform scale.
        return (float) Math.toDegrees(-Math.atan2(getMatrixValue(matrix, Matrix.MSKEW_X), getMatrixValue(matrix, Matrix.MSCALE_X)));
    }
    /**
     * Copies all nine values into the shared buffer, then returns the one at index i.
     */
    public float getMatrixValue(@NonNull Matrix matrix, @IntRange(from = 0, to = 9) int i) {
        matrix.getValues(matrixValues);
        return matrixValues[i];
    }

    public boolean contains(float x, float y) {
        return containsPoints(new float[]{x, y});
    }

    public boolean containsPoints(@NonNull float[] fArr) {
        // undo the sticker's rotation so the hit test runs against an axis-aligned frame
        Matrix matrix = new Matrix();
        matrix.setRotate(-getRotation());
        // The mapped corners and the query point are both turned about the origin, so their
        // relative position is kept and only the frame's tilt is removed.
        fillCorners(this.framePoints);
        mapPointsTo(this.originalPoints, this.framePoints);
        matrix.mapPoints(this.mappedPoints, this.originalPoints);
        matrix.mapPoints(this.point, fArr);
        StickerUtils.pointsToRect(this.frameRect, this.mappedPoints);
        // RectF.contains counts the left and top edges as inside but not the right and bottom
        // ones.
        return this.frameRect.contains(this.point[0], this.point[1]);
    }
    public float calculateScale(@NonNull Matrix matrix) {
        // Length of the first column, sqrt(scaleX² + skewY²). A scale of 2 under any rotation
        // gives 2, and a non-uniform scale reduces to its x factor.
        return (float) Math.sqrt((Math.pow(getMatrixValue(matrix, Matrix.MSCALE_X), 2.0d)) + (Math.pow(getMatrixValue(matrix, Matrix.MSKEW_Y), 2.0d)));
    }
    @Retention(RetentionPolicy.SOURCE)
    public @interface Position {
        /**
         * Values are separate bits, so positions combine with or; TOP | LEFT is 6.
         */
        int BOTTOM = 16;
        int CENTER = 1;
        int TOP = 2;
        int LEFT = 4;
        int RIGHT = 8;
    }

}
