/*
 * A sticker drawn from a Drawable at the drawable's intrinsic size. The constructor fixes a bounds
 * box from the intrinsic width and height at that moment. draw applies the sticker matrix to the
 * canvas, sets those bounds on the drawable and draws it. drawScaled does the same with a copy of
 * the matrix stretched by separate x and y factors, so the sticker's own matrix is left as it was.
 */
package app.maker.sticker;

import androidx.annotation.NonNull;
import androidx.annotation.IntRange;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class DrawableSticker extends Sticker {
    public Drawable drawable;
    public Rect bounds;
    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
        // bounds is read once here from the first drawable; setDrawable leaves it as it is.
        bounds = new Rect(0, 0, getWidth(), getHeight());
    }

    @NonNull
    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public int getHeight() {
        return drawable.getIntrinsicHeight();
    }

    @Override
    public int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    /**
     * After release, drawable is null, and draw, getWidth and getHeight then throw.
     */
    @Override
    public void release() {
        super.release();
        if (drawable != null) {
            drawable = null;
        }
    }

    @Override
    public DrawableSticker setDrawable(@NonNull Drawable drawable) {
        this.drawable = drawable;
        return this;
    }
    @Override
    public void draw(@NonNull Canvas canvas) {
        // save and restore keep the sticker matrix from carrying over into later drawing on the
        // same canvas.
        canvas.save();
        canvas.concat(getMatrix());
        drawable.setBounds(bounds);
        drawable.draw(canvas);
        canvas.restore();
    }
    public void drawScaled(@NonNull Canvas canvas,float scaleX,float scaleY) {
        // Works on a copy so the sticker's stored transform is not changed by one scaled draw.
        Matrix newMatrix=new Matrix(getMatrix());
        float []values=new float[9];
        newMatrix.getValues(values);
        // Multiplies the x row (scale, skew, translate) by scaleX and the y row by scaleY, the
        // same as postScale(scaleX, scaleY) on the copy. For example, a translate x of 100 with
        // scaleX 0.5 becomes 50, and the perspective row is untouched.
        values[0]*=scaleX;
        values[4]*=scaleY;
        values[2]*=scaleX;
        values[5]*=scaleY;
        values[1]*=scaleX;
        values[3]*=scaleY;
        newMatrix.setValues(values);
        canvas.save();
        canvas.concat(newMatrix);
        drawable.setBounds(bounds);
        drawable.draw(canvas);
        canvas.restore();
    }
    @NonNull
    @Override
    public DrawableSticker setAlpha(@IntRange(from = 0, to = 255) int alpha) {
        // Alpha is set on the drawable itself; the sticker keeps no value of its own.
        drawable.setAlpha(alpha);
        return this;
    }
}
