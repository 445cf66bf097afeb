/*
 * Glide preload size provider that measures a view's size once and reports it for every preload
 * request. A throwaway ViewTarget asks for the view's size; when Glide calls onSizeReady, the size
 * is stored and the target is dropped. Until then, getPreloadSize returns null.
 */
package app.image.target;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.ListPreloader;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.Arrays;

public class SizeTrackingTarget<T>
        implements ListPreloader.PreloadSizeProvider<T>, SizeReadyCallback {

    public int[] size;
    public DrawableViewTarget target;

    public SizeTrackingTarget() {
    }

    public SizeTrackingTarget(@NonNull View view) {
        target = new DrawableViewTarget(view);
        target.getSize(this);
    }

    /**
     * Clearing the target marks measurement as done and lets go of the view.
     */
    @Override
    public void onSizeReady(int width, int height) {
        this.size = new int[] { width, height };
        this.target = null;
    }

    @Nullable
    @Override
    public int[] getPreloadSize(@NonNull T resource, int originalWidth, int originalHeight) {
        // Returns a copy so callers cannot change the stored size; resource and original
        // dimensions are ignored.
        return size == null ? null : Arrays.copyOf(size, size.length);
    }

    /**
     * Starts a size request only if no size is known and none is pending; otherwise the call does
     * nothing.
     */
    public void setView(@NonNull View view) {
        if (size == null && target == null) {
            target = new DrawableViewTarget(view);
            target.getSize(this);
        }
    }

    /**
     * The load callbacks do nothing. This target exists only to serve getSize.
     */
    static final class DrawableViewTarget extends ViewTarget<View, Object> {

        public DrawableViewTarget(@NonNull View view) {
            super(view);
        }

        @Override
        public void onLoadStarted(@Nullable Drawable placeholder) {

        }

        @Override
        public void onResourceReady(@NonNull Object resource,
            @Nullable Transition<? super Object> transition) {

        }

        @Override
        public void onLoadCleared(@Nullable Drawable placeholder) {

        }
    }
}
