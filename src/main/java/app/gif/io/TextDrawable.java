/*
 * A BitmapDrawable that also carries a text string and a text color as plain fields. The
 * constructors build the bitmap from a Bitmap, an InputStream or a file path through the
 * superclass. The text and color are only stored and read back; this class does not draw them.
 */
package app.gif.io;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.io.InputStream;

public class TextDrawable extends BitmapDrawable {
    public int textColor;
    public String text;
    public static final String TAG = "TextBitmapDrawable";

    public TextDrawable(Resources resources, Bitmap bitmap) {
        super(resources, bitmap);
    }

    public TextDrawable(Resources resources, InputStream inputStream) {
        super(resources, inputStream);
    }

    public TextDrawable(Resources resources, String str) {
        super(resources, str);
    }

    public String getText() {
        return this.text;
    }

    public int getTextColor() {
        return this.textColor;
    }


    public void setText(String text) {
        this.text = text;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }


}
