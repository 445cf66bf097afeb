package app.editor.image;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

public class TextRenderer {

    /**
     * Draws a text string into a rectangle such that the rectangle is vertically centered and all
     * text is horizontally centered. It renders text across multiple lines if needed.
     *
     * @param c     Canvas
     * @param tp    TextPaint
     * @param bound Rect
     */
    public static void drawCenteredText(Canvas c, TextPaint tp, Rect bound) {
        final String text = "I registered demo.example so that my package name can start with example.demo ";
          StaticLayout staticLayout = new StaticLayout(text,
                  tp,
                  bound.width(),
                  Layout.Alignment.ALIGN_CENTER,
                  1,
                  1,
                  true);

        // The canvas state is saved so the translate below does not affect anything drawn after
        // this call.
        c.save();
        // Every line is taken to be as tall as the layout's lines on average, so the lines
        // together span the layout's height.
        final float lineHeight = (float) staticLayout.getHeight() / staticLayout.getLineCount();
        final int n = staticLayout.getLineCount();
        // The block is centred on the bound; for example, a centre of 100 with 3 lines of 20 px
        // puts the top at 70.
        final float offsetY = bound.exactCenterY() - (n * lineHeight / 2);
        c.translate(bound.left, offsetY); // centers height-wise
        staticLayout.draw(c);
        c.restore();
    }

    /**
     * Measures the height of the bounds of a string using the font contained within a Paint.
     *
     * @param text the text to measure
     * @param tp   the Paint to use for rendering
     * @return the height in pixels of the text's bounds
     */
    public static float measureTextHeight(String text, Paint tp) {
        Rect r = new Rect();
        // The height is that of the glyphs actually present, so strings without ascenders or
        // descenders measure shorter.
        tp.getTextBounds(text, 0, text.length(), r);
        return r.height();
    }
}
