/*
 * Dims the whole view with overlayColor, then erases the crop rectangle with a CLEAR-mode paint so
 * that region shows through. cropRect holds fractions of the view size, which are scaled to pixels
 * on each draw. Nothing is drawn until setRectF supplies a rectangle.
 */
package com.landeza.gifmaker.maker.widget;

import androidx.annotation.Nullable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

/**
 * 在裁剪区域之外绘制半透明遮罩
 */
public class CropAreaView extends View {

    /**
     * 裁剪框背景色
     */
    public int cropColor;
    /**
     * 叠加层颜色
     */
    public int overlayColor;

    /**
     * 叠加层画笔
     */
    public Paint overlayPaint;

    /**
     * 裁剪框画笔
     */
    public Paint cropPaint;

    /**
     * PorterDuff.Mode.CLEAR
     */
    public PorterDuffXfermode clearMode;


    /**
     * 裁剪框
     */
    public RectF cropRect;
    public RectF scaledRect = new RectF();


    public CropAreaView(Context context) {
        super(context);
        initialize();
    }


    public CropAreaView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public CropAreaView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    private void initialize() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // The CLEAR cut-out in onDraw is drawn into this software layer.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
        cropColor = Color.TRANSPARENT;
        overlayColor = Color.parseColor("#99000000");
        overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        cropPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        cropPaint.setXfermode(clearMode);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(cropRect == null){
            return;
        }
        final int w = getWidth();
        final int h = getHeight();
        // The fractions scale by the current size; e.g. (0.1, 0.2, 0.9, 0.8) on a 500 × 400 view
        // becomes (50, 80, 450, 320).
        scaledRect.left = cropRect.left * w;
        scaledRect.right = cropRect.right * w;
        scaledRect.top = cropRect.top * h;
        scaledRect.bottom = cropRect.bottom * h;
        overlayPaint.setColor(overlayColor);
        overlayPaint.setStyle(Paint.Style.FILL);
        canvas.drawPaint(overlayPaint);
        cropPaint.setColor(cropColor);
        // Under CLEAR the covered pixels end up transparent, whatever cropColor is.
        canvas.drawRect(scaledRect, cropPaint);
    }


    /**
     * Keeps the caller's rectangle, so later changes to it show on the next draw; postInvalidate
     * may be called from any thread.
     */
    public void setRectF(RectF rect) {
        cropRect = rect;
        postInvalidate();
    }


}
