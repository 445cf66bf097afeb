/*
 * Declares an image-loading contract: three calls that load a model into an ImageView, and one
 * that returns a Bitmap decoded at a given size.
 */
package app.imageload;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImageLoader {

    void loadBitmap(Context context, Object model, ImageView target);


    void loadImage(Context context, Object model, ImageView target);

    void loadGif(Context context, Object model, ImageView target);


    Bitmap loadBitmapSize(Context context, Object model, int width, int height) throws Exception;
}
