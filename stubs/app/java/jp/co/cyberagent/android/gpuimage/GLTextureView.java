package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for GPUImage's GLTextureView (a TextureView with its own GL thread, which the JVM host
 * cannot run). This plain View draws the image its GPUImage was given, stretched to its bounds.
 */
public class GLTextureView extends View {
    private Bitmap image;
    private final Rect bounds = new Rect();

    public GLTextureView(Context context) {
        super(context);
    }

    public GLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setImage(Bitmap image) {
        this.image = image;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (image != null && !image.isRecycled()) {
            bounds.set(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(image, null, bounds, null);
        }
    }
}
