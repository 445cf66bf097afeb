/*
 * Draws text over a background drawable as a sticker. The text is laid out with a StaticLayout
 * inside textRect, while the drawable fills realBounds at its intrinsic size. fitText picks a text
 * size, stepping down from textSize toward minTextSize until the text's height fits textRect. If
 * the text still overflows at the minimum size, fitText cuts it and adds an ellipsis. fitText then
 * builds staticLayout, which draw and drawScaled both read, so fitText must run after the text or
 * the rects change and before drawing. Sizes given in sp are converted to pixels with the
 * display's scaledDensity.
 */
package app.maker.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;

import androidx.annotation.ColorInt;
import androidx.annotation.Dimension;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.landeza.gifmaker.maker.R;

public class TextSticker extends Sticker {

    /**
     * The single ellipsis character appended when fitText truncates text.
     */
    public static final String ELLIPSIS = "\u2026";
    public static final String TAG = "TextSticker";

    public final Context context;
    public final TextPaint textPaint;
    /**
     * The drawable is always drawn into this rect, which is reset to the drawable's full intrinsic
     * size whenever the drawable changes.
     */
    public final Rect realBounds;
    /**
     * Text is laid out within this rect and centered vertically in it. It equals realBounds unless
     * setDrawableWithRect supplies a sub-rect.
     */
    public final Rect textRect;

    public Drawable drawable;
    /**
     * Built only by fitText; draw and drawScaled use it directly.
     */
    public StaticLayout staticLayout;
    public Layout.Alignment alignment;
    public String text;
    public float lineSpacingMultiplier = 1;
    public float lineSpacingExtra = 0;

    /**
     * Both values are in pixels. setMinTextSize and setTextSize take sp and convert it.
     */
    public float minTextSize;
    public float textSize;

    public TextSticker(@NonNull Context context) {
        this(context, null);
    }

    /**
     * A null drawable is replaced with the transparent background resource, because getWidth and
     * getHeight read the drawable's intrinsic size.
     */
    public TextSticker(@NonNull Context context, @Nullable Drawable drawable) {
        this.context = context;
        this.drawable = drawable;

        if (drawable == null) {
            this.drawable = ContextCompat.getDrawable(context, R.drawable.sticker_transparent_background);
        }

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        // The rects are sized after the drawable has been replaced, so they match the drawable's
        // intrinsic size.
        realBounds = new Rect(0, 0, getWidth(), getHeight());
        textRect = new Rect(0, 0, getWidth(), getHeight());

        minTextSize = spToPx(20);
        textSize = spToPx(20);

        alignment = Layout.Alignment.ALIGN_CENTER;

        textPaint.setTextSize(textSize);
    }


    @NonNull
    public TextSticker setTextColor(@ColorInt int color) {
        textPaint.setColor(color);
        return this;
    }

    @NonNull
    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public TextSticker setDrawable(@NonNull Drawable drawable) {
        this.drawable = drawable;
        // A custom textRect set earlier is discarded; both rects take the new drawable's size.
        realBounds.set(0, 0, getWidth(), getHeight());
        textRect.set(0, 0, getWidth(), getHeight());
        return this;
    }

    @NonNull
    public TextSticker setDrawableWithRect(@NonNull Drawable drawable, @Nullable Rect realBounds) {
        this.drawable = drawable;
        this.realBounds.set(0, 0, getWidth(), getHeight());

        if (realBounds == null) {
            this.textRect.set(0, 0, getWidth(), getHeight());
        } else {
            // The values are copied, so later changes to the caller's Rect do not affect the
            // sticker.
            this.textRect.set(realBounds.left, realBounds.top, realBounds.right, realBounds.bottom);
        }

        return this;
    }

    @NonNull
    public TextSticker setText(@Nullable String text) {
        this.text = text;
        return this;
    }

    @Override
    public int getHeight() {
        return drawable.getIntrinsicHeight();
    }

    @Override
    public int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public void release() {
        // After release, draw skips the background but still draws the text layout.
        super.release();
        if (drawable != null) {
            drawable = null;
        }
    }

    @NonNull
    public TextSticker setTypeface(@Nullable Typeface typeface) {
        textPaint.setTypeface(typeface);
        return this;
    }

    public float getMinTextSize() {
        return minTextSize;
    }

    @NonNull
    public TextSticker setMinTextSize(float minTextSizeSp) {
        this.minTextSize = spToPx(minTextSizeSp);
        return this;
    }

    @NonNull
    public TextSticker setAlignment(@NonNull Layout.Alignment alignment) {
        this.alignment = alignment;
        return this;
    }

    @Nullable
    public String getText() {
        return text;
    }

    public int getTextColor() {
        return textPaint.getColor();
    }

    @Override
    @NonNull
    public TextSticker setAlpha(@IntRange(from = 0, to = 255) int alpha) {
        // Only the text paint's alpha changes; the background drawable is drawn unchanged.
        textPaint.setAlpha(alpha);
        return this;
    }

    @NonNull
    public TextSticker setTextSize(@Dimension(unit = Dimension.SP) float textSizeSp) {
        // textSize is read back from the paint, so it holds the converted pixel size that fitText
        // starts from.
        this.textPaint.setTextSize(spToPx(textSizeSp));
        this.textSize = this.textPaint.getTextSize();
        return this;
    }

    @NonNull
    public TextSticker setLineSpacing(float add, float mult) {
        this.lineSpacingMultiplier = mult;
        this.lineSpacingExtra = add;
        return this;
    }



    /**
     * With text 40 px and minimum 30 px, the sizes tried are 40, 38, 36, 34, 32 and 30, stopping
     * at the first that fits. The textSize field is never changed, so every call starts again from
     * it. Empty text or an empty textRect returns immediately and leaves staticLayout as it was.
     */
    @NonNull
    public TextSticker fitText() {
        final int realHeight = this.textRect.height();
        final int realWidth = this.textRect.width();
        CharSequence text = this.getText();

        if (text != null && text.length() > 0 && realHeight > 0 && realWidth > 0) {
            float lastSize = this.textSize;

            // A non-positive starting size leaves the paint and layout untouched.
            if (lastSize <= 0) {
                return this;
            }

            int textHeight = this.measureTextHeight(text, realWidth, lastSize);

            while (textHeight > realHeight && lastSize > this.minTextSize) {
                // Steps of 2 px are clamped to the minimum, so a size of 31 goes to max(29, 30) =
                // 30 and the loop then ends.
                lastSize = Math.max(lastSize - 2f, this.minTextSize);
                textHeight = this.measureTextHeight(text, realWidth, lastSize);
            }

            TextPaint paint;
            StaticLayout layout;
            int newLength;

            // Truncation happens only when the minimum size has been reached and the text is still
            // taller than textRect.
            if (lastSize == this.minTextSize && textHeight > realHeight) {
                paint = new TextPaint(this.textPaint);
                paint.setTextSize(lastSize);
                layout = new StaticLayout(text, paint, realWidth, Layout.Alignment.ALIGN_NORMAL, this.lineSpacingMultiplier, this.lineSpacingExtra, false);
                if (layout.getLineCount() > 0) {
                    // getLineForVertical(realHeight) gives the line at the bottom edge; the line
                    // before it is kept as the last visible one. If no line lies above that edge,
                    // nothing is truncated.
                    int lastLine = layout.getLineForVertical(realHeight) - 1;
                    if (lastLine >= 0) {
                        int start = layout.getLineStart(lastLine);
                        newLength = layout.getLineEnd(lastLine);
                        float lineWidth = layout.getLineWidth(lastLine);
                        float ellipseWidth = paint.measureText(ELLIPSIS);

                        // Characters are removed from the end of the kept line one at a time while
                        // the line's width plus the ellipsis is wider than realWidth.
                        for (; realWidth < lineWidth + ellipseWidth; lineWidth = paint.measureText(text.subSequence(start, newLength + 1).toString())) {
                            --newLength;
                        }

                        // The stored text is replaced by the cut version, so later fitText calls
                        // work on the shortened text.
                        this.setText(text.subSequence(0, newLength) + ELLIPSIS);
                    }
                }
            }

            // The paint keeps the fitted size for rendering.
            this.textPaint.setTextSize(lastSize);

            // create StaticLayout for rendering
            this.staticLayout = new StaticLayout(this.text, this.textPaint, this.textRect.width(), this.alignment, this.lineSpacingMultiplier, this.lineSpacingExtra, true);

        }

        return this;
    }

    public int measureTextHeight(@NonNull CharSequence text, int width, float textSize) {
        // This changes textPaint's size as a side effect; fitText sets it again afterwards.
        // ALIGN_NORMAL is used because alignment does not change the height.
        this.textPaint.setTextSize(textSize);
        StaticLayout layout = new StaticLayout(text, this.textPaint, width, Layout.Alignment.ALIGN_NORMAL, this.lineSpacingMultiplier, this.lineSpacingExtra, true);
        return layout.getHeight();
    }


    @Override
    public void draw(@NonNull Canvas canvas) {

        // The same matrix is applied in two separate save and restore passes: one draws the
        // background into realBounds and the other draws the text.
        final Matrix matrix = getMatrix();
        canvas.save();
        canvas.concat(matrix);
        Drawable drawable = this.drawable;
        if (drawable != null) {
            drawable.setBounds(this.realBounds);
            this.drawable.draw(canvas);
        }
        canvas.restore();
        canvas.save();
        canvas.concat(matrix);

        // When textRect spans the full width, the text starts at x 0 and is centered in the whole
        // height. Otherwise it is offset to textRect and centered in its height. For example,
        // height 200 and layout height 80 give a top of 100 - 40 = 60, using integer halves.
        if (this.textRect.width() == this.getWidth()) {
            canvas.translate(0.0F, this.getHeight() / 2 - this.staticLayout.getHeight() / 2);
        } else {
            canvas.translate(this.textRect.left, this.textRect.top + this.textRect.height() / 2 - this.staticLayout.getHeight() / 2);
        }

        staticLayout.draw(canvas);
        canvas.restore();
    }

    public void drawScaled(@NonNull Canvas canvas, float scaleX, float scaleY) {
        // This works on a copy, so the sticker's own matrix is unchanged. Only the text is drawn;
        // the background drawable is not.
        Matrix matrix = new Matrix(getMatrix());
        float[] values = new float[9];
        matrix.getValues(values);


        values[Matrix.MSCALE_X] *= scaleX;
        values[Matrix.MSCALE_Y] *= scaleY;

        // Multiplying the first row by scaleX and the second row by scaleY equals post-scaling
        // about the origin. This maps the sticker onto a canvas scaled by those factors. The
        // perspective row is left unchanged.
        values[Matrix.MTRANS_X] *= scaleX;
        values[Matrix.MTRANS_Y] *= scaleY;

        values[Matrix.MSKEW_X] *= scaleX;
        values[Matrix.MSKEW_Y] *= scaleY;


        matrix.setValues(values);



        canvas.save();
        canvas.concat(matrix);

        int left = 0;
        int top = 0;
        // The same vertical centering as in draw, applied in the scaled coordinate space.
        if (this.textRect.width() == this.getWidth()) {
            left = 0;
            top = (this.getHeight() / 2 - this.staticLayout.getHeight() / 2);
            Log.d(TAG, "text 直接画");
        } else {
            left = this.textRect.left;
            top = (this.textRect.top + this.textRect.height() / 2 - this.staticLayout.getHeight() / 2);
            Log.d(TAG, "text需要平移");
        }

        canvas.translate(left, top);
        staticLayout.draw(canvas);
        canvas.restore();
    }

    private float spToPx(float sp) {
        // scaledDensity includes the user's font-size setting, so the same sp value can give
        // different pixel sizes on the same device.
        return sp * this.context.getResources().getDisplayMetrics().scaledDensity;
    }
}
