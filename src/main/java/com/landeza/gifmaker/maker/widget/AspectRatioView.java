/*
 * Draws a centered frame whose longer side is 75% of the view's shorter edge, shaped by
 * aspectWidth:aspectHeight. When both parts are positive it strokes a rounded rectangle in color;
 * otherwise it draws four corner marks around a square. The setters store values that onDraw reads
 * on the next draw.
 */
package com.landeza.gifmaker.maker.widget;

import androidx.annotation.Nullable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.gif.editor.MediaUtils;

/**
 * Shows a rounded rectangle border when an aspect ratio is set,
 * otherwise draws four corner marks.
 */
public class AspectRatioView extends View {

    /**
     * 画笔
     */
    public Paint borderPaint;

    /**
     * 裁剪框宽高比
     */
    public int aspectWidth = 0;
    public int aspectHeight = 0;
    /**
     * Stays 0 until setColor is called; the rounded border always uses it, while the corner marks
     * use the paint's current color, which starts white.
     */
    public int color;
    public RectF rect;
    public float radius;

    public AspectRatioView(Context context) {
        super(context);
        initPaints();
    }


    public AspectRatioView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public AspectRatioView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(MediaUtils.dpToPx(getContext(), 2));
        borderPaint.setStrokeCap(Paint.Cap.ROUND);
        rect = new RectF();
        radius = MediaUtils.dpToPx(getContext(), 2);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int w = getWidth();
        final int h = getHeight();

        // The larger ratio side gets the full 75% and the other shrinks in proportion; e.g. a 400
        // × 300 view at 16:9 gives a 225 × 126.56 box, offset by 87.5 and about 86.7 to center it.
        float viewWidth = Math.min(w, h) * 0.75f;
        float viewHeight = viewWidth;

        boolean hasRatio = (aspectWidth > 0 && aspectHeight > 0);
        // Without a ratio, both parts become 1, which gives a square.
        int ratioW = hasRatio ? aspectWidth : 1;
        int ratioH = hasRatio ? aspectHeight : 1;
        float maxRatio = Math.max(ratioW, ratioH);

        float boxWidth = viewWidth * (ratioW / maxRatio);
        float boxHeight = viewHeight * (ratioH / maxRatio);

        rect.set(0, 0, boxWidth, boxHeight);
        rect.offset((w - boxWidth) / 2, (h - boxHeight) / 2);
        if (hasRatio) {
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setColor(color);
            canvas.drawRoundRect(rect, radius, radius, borderPaint);
        } else {
            drawCorners(canvas, rect);
        }
    }

    /**
     * 设置裁剪框宽高比
     *
     * @param w 输入的宽
     * @param h 输入的高
     */
    public void setAspectRatio(int w, int h) {
        if (aspectWidth != w || aspectHeight != h) {
            aspectWidth = w;
            aspectHeight = h;
        }
    }

    public void setColor(int color) {
        this.color = color;
        borderPaint.setColor(color);
    }

    public void setRectRadius(float radius) {
        this.radius = radius;
    }


    /**
     * Each mark is two strokes, each 20% of the box's shorter side, running inward from a corner;
     * e.g. a 225 × 126.56 box gives marks about 25.3 long.
     */
    private void drawCorners(Canvas canvas, RectF finalRect) {
        if (canvas == null || finalRect == null) {
            return;
        }
        float delta = Math.min(finalRect.width(), finalRect.height()) * 0.2f;
        // Top left
        canvas.drawLine(finalRect.left, finalRect.top, finalRect.left + delta, finalRect.top, borderPaint);
        canvas.drawLine(finalRect.left, finalRect.top, finalRect.left, finalRect.top + delta, borderPaint);
        // Top right
        canvas.drawLine(finalRect.right, finalRect.top, finalRect.right - delta, finalRect.top, borderPaint);
        canvas.drawLine(finalRect.right, finalRect.top, finalRect.right, finalRect.top + delta, borderPaint);
        // Bottom left
        canvas.drawLine(finalRect.left, finalRect.bottom, finalRect.left, finalRect.bottom - delta, borderPaint);
        canvas.drawLine(finalRect.left, finalRect.bottom, finalRect.left + delta, finalRect.bottom, borderPaint);
        // Bottom right
        canvas.drawLine(finalRect.right, finalRect.bottom, finalRect.right - delta, finalRect.bottom, borderPaint);
        canvas.drawLine(finalRect.right, finalRect.bottom, finalRect.right, finalRect.bottom - delta, borderPaint);
    }

}
