package app.imageload;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Chains calls on b.a.a.b_2 for each request; each load method starts a fresh chain from the given
 * context.
 */
public class ImageLoaderImpl implements ImageLoader {
    /**
     * Returns the shared image loader instance.
     */
    public static ImageLoaderImpl getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Public, so other instances can still exist besides the shared one.
     */
    public ImageLoaderImpl() {}

    @Override
    public void loadBitmap(Context context, Object model, ImageView target) {
        b.a.a.b_2.e(context)
                .d()
                .a(model)
                .a(target);
    }

    @Override
    public void loadImage(Context context, Object model, ImageView target) {
        b.a.a.b_2.e(context)
                .a(model)
                .a(target);
    }

    @Override
    public void loadGif(Context context, Object model, ImageView target) {
        b.a.a.b_2.e(context)
                .g()
                .a(model)
                .a(b.a.a.d.d.c.c_2.d())
                .a(target);
    }

    @Override
    public Bitmap loadBitmapSize(Context context, Object model, int width, int height) throws Exception {
        return b.a.a.b_2.e(context)
                .d()
                .a(model)
                .f(width, height)
                .get();
    }

    private static final class SingletonHolder {
        public static final ImageLoaderImpl INSTANCE = new ImageLoaderImpl();

        public SingletonHolder() {
        }

        public static ImageLoaderImpl getInstance() {
            return INSTANCE;
        }
    }
}
