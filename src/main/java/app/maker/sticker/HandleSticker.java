/*
 * A drawable sticker used as a control handle on a sticker view. It keeps a corner mode, a circle
 * center and radius, and a rotation value. drawHandle paints a circle with the caller's paint and
 * then draws the drawable through the sticker matrix. Down, move and up touch events are passed to
 * a listener when one is set and are dropped when it is null. The four corner constants are 0 to
 * 3, and the Anchor annotation is kept in source only.
 */
package app.maker.sticker;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import app.sticker.touch.StickerTouchListener;

import com.landeza.gifmaker.maker.sticker.StickerView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class HandleSticker extends DrawableSticker implements StickerTouchListener {
    public static final int LEFT_TOP=0;
    public static final int RIGHT_TOP=1;
    public static final int LEFT_BOTTOM=2;
    public static final int RIGHT_BOTTOM=3;
    /**
     * The defaults are read before their declarations below; Java allows this because they are
     * static final compile-time constants.
     */
    public float radius=DEFAULT_RADIUS;
    public float handleRotation=DEFAULT_OFFSET;
    public float centerX,centerY;
    public int mode =LEFT_TOP;
    public StickerTouchListener listener;
    public static final float DEFAULT_OFFSET=0f;
    public static final float DEFAULT_RADIUS=16f;
    public void drawHandle(Canvas canvas,Paint paint){
        // The circle is placed at centerX and centerY in raw canvas coordinates without the
        // sticker matrix, while the drawable goes through the matrix. Because the circle is
        // painted first, the drawable is drawn on top of it.
        canvas.drawCircle(centerX,centerY,radius,paint);
        super.draw(canvas);
    }
    public void setRadius(float radius) {
        this.radius = radius;
    }
    public void setCenterX(float centerX) {
        this.centerX = centerX;
    }
    public void setCenterY(float centerY) {
        this.centerY = centerY;
    }
    public StickerTouchListener getListener() {
        return listener;
    }
    public float getHandleRotation() {
        return handleRotation;
    }
    public float getRadius() {
        return radius;
    }
    public int getMode() {
        return mode;
    }
    public float getCenterX() {
        return centerX;
    }
    public float getCenterY() {
        return centerY;
    }
    @Override
    public void onActionMove(StickerView view, MotionEvent ev) {
        if(listener!=null){
            listener.onActionMove(view,ev);
        }
    }
    @Override
    public void onActionUp(StickerView view, MotionEvent ev) {
        if(listener!=null){
            listener.onActionUp(view,ev);
        }
    }
    public void setHandleRotation(float handleRotation) {
        this.handleRotation = handleRotation;
    }
    /**
     * Same forwarding rule as move and up: with no listener set, nothing happens.
     */
    @Override
    public void onActionDown(StickerView stickerView, MotionEvent ev) {
        if(listener!=null){
            listener.onActionDown(stickerView,ev);
        }
    }
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setListener(StickerTouchListener listener) {
        this.listener = listener;
    }
    @Retention(RetentionPolicy.SOURCE)
    public @interface Anchor {}

    /**
     * mode is stored as passed, with no check against the corner constants.
     */
    public HandleSticker(Drawable drawable, int mode) {
        super(drawable);
        this.mode = mode;
    }
}
