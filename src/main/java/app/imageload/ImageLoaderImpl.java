/*
 * Implements the loader on Glide, either forcing Bitmap or GIF decoding or leaving the type to
 * Glide, and offers one shared instance through a lazily initialised holder class.
 */
package app.imageload;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

/**
 * Chains calls on Glide for each request; each load method starts a fresh chain from the given
 * context.
 */
public class ImageLoaderImpl implements ImageLoader {
    /**
     * Returns the shared image loader instance.
     */
    public static ImageLoaderImpl getInstance() {
        // INSTANCE is created when SingletonHolder is first initialised, which the JVM does once,
        // thread-safely, on this first call.
        return SingletonHolder.getInstance();
    }

    /**
     * Public, so callers can still create separate instances beside the shared one.
     */
    public ImageLoaderImpl() {}

    @Override
    public void loadBitmap(Context context, Object model, ImageView target) {
        // asBitmap decodes to a Bitmap, so an animated GIF shows only its first frame.
        Glide.with(context)
                .asBitmap()
                .load(model)
                .into(target);
    }

    @Override
    public void loadImage(Context context, Object model, ImageView target) {
        Glide.with(context)
                .load(model)
                .into(target);
    }

    @Override
    public void loadGif(Context context, Object model, ImageView target) {
        Glide.with(context)
                .asGif()
                .load(model)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(target);
    }

    @Override
    public Bitmap loadBitmapSize(Context context, Object model, int width, int height) throws Exception {
        // Blocks the calling thread until the decode finishes; a failed load surfaces through
        // get() as the thrown exception.
        return Glide.with(context)
                .asBitmap()
                .load(model)
                .submit(width, height)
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
