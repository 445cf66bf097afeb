/*
 * Plays a list of image URIs as a looping animation on a SurfaceView, drawing one frame at a time
 * with an optional GPUImage filter. The control methods post message codes to a Handler bound to a
 * dedicated HandlerThread. That handler calls back into the view through the static accessors to
 * draw a frame, read the playing flag and advance the index. Each frame is decoded at the size the
 * first image takes when fitted into the view, which is cached until reset(), and is drawn
 * centered and scaled to fit. The index, playing flag and filter fields are shared between the
 * control methods and the handler, and only drawFrame's body holds lock.
 */
package com.landeza.gifmaker.maker.widget;

import androidx.annotation.NonNull;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.landeza.gifmaker.maker.filter.GPUImageFilterTools;
import app.maker.model.FilterSetting;
import app.gif.dialogs.ImagesPlayHandler;
import app.gif.dialogs.PlayerView;
import app.gif.dialogs.ValueChangedListener;
import app.gifmaker.filter.FilterFactory;
import app.editor.image.PixelUtils;
import app.editor.image.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class ImagesPlayView extends SurfaceView implements SurfaceHolder.Callback, PlayerView {

    public static final String TAG = "ImagesSurfaceView";
    /**
     * Message codes posted to the play handler: start posts MSG_PLAY, stop posts MSG_STOP, and
     * pause posts MSG_DRAW, which seekTo and release reach through pause.
     */
    public static final int MSG_PLAY = 0;
    public static final int MSG_STOP = 1;
    public static final int MSG_DRAW = 2;
    public static final int DEFAULT_MAX_SIZE = 720;
    /**
     * Left null until ensureHandler runs, so no thread is started before the first control call.
     */
    public Handler handler;
    public SurfaceHolder holder;
    public GPUImage gpuImage;
    public Paint paint;
    public ArrayList<Uri> imageFiles;
    /**
     * Index into imageFiles of the frame drawFrame decodes next.
     */
    public int currentIndex = 0;
    /**
     * Target period per frame in milliseconds; computeDelay subtracts the draw time from it.
     */
    public int delayTime;
    public boolean playing = false;
    public final Object lock = new Object();
    public FilterSetting filter;
    public ValueChangedListener<Integer> listener;
    /**
     * Width and height of the first image fitted into the view, or null until a lookup succeeds.
     */
    public int[] firstImageSize = null;
    /**
     * Null when the current setting's filterType is null, in which case frames are drawn
     * unfiltered.
     */
    public GPUImageFilter gpuFilter;
    public GPUImageFilterTools.GPUFilterWrapper filterWrapper;

    public ImagesPlayView(Context context) {
        super(context);
        initView();
    }

    public ImagesPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ImagesPlayView(
            Context context,
            AttributeSet attrs,
            int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ImagesPlayView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    // Accessors used by the play handler.
    public static long doDrawFrame(ImagesPlayView view) {
        return view.drawFrame();
    }

    public static boolean getPlayingState(ImagesPlayView view) {
        return view.playing;
    }

    public static void doAdvanceIndex(ImagesPlayView view) {
        view.advanceIndex();
    }

    public static Handler getPlayHandler(ImagesPlayView view) {
        return view.handler;
    }

    /**
     * Starts the "images player" HandlerThread and binds an ImagesPlayHandler to its looper.
     * start, pause and stop call this directly, and seekTo and release reach it through pause.
     */
    private void ensureHandler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("images player");
            thread.start();
            handler = new ImagesPlayHandler(this, thread.getLooper());
        }
    }

    /**
     * Registers for surface callbacks, sets up a smoothing paint and the GPUImage that applyFilter
     * reuses, then resets to index 0 with the original filter.
     */
    private void initView() {
        holder = getHolder();
        holder.addCallback(this);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFlags(paint.getFlags() | Paint.DITHER_FLAG);
        paint.setFilterBitmap(true);

        gpuImage = new GPUImage(getContext());
        reset();
    }

    private long computeDelay(long startTime) {
        // Converts elapsed nanoseconds to milliseconds and returns what is left of delayTime,
        // clamped at zero: with delayTime 100, a 30 ms draw gives 70 and a 150 ms draw gives 0.
        return Math.max(0L, delayTime - (System.nanoTime() - startTime) / 1000000);
    }

    private int[] getFirstImageSizeOnView() {
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        // Returns null before layout gives the view a positive size, or when there are no images.
        if (viewWidth <= 0 || viewHeight <= 0) {
            return null;
        }
        if (imageFiles == null || imageFiles.size() <= 0) {
            return null;
        }
        Uri imageUri = imageFiles.get(0);
        return PixelUtils.scaledImageSizeFromUri(getContext().getContentResolver(), imageUri, viewWidth, viewHeight);
    }

    private void ensureFirstImageSize() {
        // Only a non-null result is cached, so a lookup made before layout is retried on the next
        // frame.
        if (firstImageSize == null) {
            firstImageSize = getFirstImageSizeOnView();
        }
    }

    /**
     * Decodes and draws the frame at currentIndex on the handler thread, then returns how many
     * milliseconds remain of delayTime. Every frame is decoded at the first image's fitted size,
     * which is cached in firstImageSize until reset(). Exceptions are caught so that one bad
     * frame does not end playback.
     */
    private long drawFrame() {
        // Timing starts before the size lookup, so the returned delay also counts the lookup and
        // the early-return path.
        long perDrawStartTime = System.nanoTime();
        Log.d(TAG, "Thread : " + Thread.currentThread().getName());
        ensureFirstImageSize();

        // Without a fitted size nothing is decoded, and only the remaining delay is returned.
        if (firstImageSize == null) {
            Log.d(TAG, "Render failed, image on view location is unavailable");
            return computeDelay(perDrawStartTime);
        }
        try {
            synchronized (lock) {
                int viewWidth = getWidth();
                int viewHeight = getHeight();

                long start = System.currentTimeMillis();
                Uri imageUri = imageFiles.get(currentIndex);
                // Every frame uses the first image's fitted size as its decode bounds, so frames
                // of different sizes share one target size.
                int imgWidth = firstImageSize[0];
                int imgHeight = firstImageSize[1];
                long decodeStart = System.currentTimeMillis();
                Bitmap bitmap = PixelUtils.loadBitmap(getContext().getContentResolver(), imageUri, imgWidth, imgHeight, true);
                Logger.logInfo("BitmapUtils decode spent bitmap : " + (System.currentTimeMillis() - decodeStart) + " ms");
                if (bitmap != null) {
                    Logger.logInfo("decode bitmap size w: " + bitmap.getWidth() + " h: " + bitmap.getHeight());
                    // applyFilter returns null when no filter is set, and the decoded bitmap is
                    // then drawn as it is.
                    Bitmap filterBitmap = applyFilter(bitmap, gpuFilter);
                    if (filterBitmap != null) {
                        bitmap = filterBitmap;
                    }
                    Rect srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                    Rect dstRect = computeDstRect(bitmap, viewWidth, viewHeight);
                    Canvas canvas = holder.lockCanvas();
                    canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
                    holder.unlockCanvasAndPost(canvas);
                    Logger.logInfo("ImagesPlay canvas one frame spent: " + (System.currentTimeMillis() - start) + " ms");
                    // The listener gets the index just drawn and the frame count, for example 2
                    // and 5.
                    if (listener != null) {
                        listener.onChanged(currentIndex, imageFiles.size());
                    }
                } else {
                    logMessage("draw failed :  bitmap is null");
                }
            }
        } catch (Exception e) {
            // Any exception while decoding or drawing is printed, and the frame is skipped without
            // stopping playback.
            e.printStackTrace();
        }
        return computeDelay(perDrawStartTime);
    }

    private Bitmap applyFilter(Bitmap bitmap, GPUImageFilter gpuFilter) {
        // Sets the filter on the shared GPUImage and renders a new filtered bitmap. Without a
        // filter it returns null, so drawFrame keeps the original bitmap.
        if (gpuFilter != null) {
            gpuImage.setFilter(gpuFilter);
            return gpuImage.getBitmapWithFilterApplied(bitmap, false);
        }
        return null;
    }

    private int[] getMediaResolutionAt(int index) {
        // Returns the image's own unscaled size, or null when there is no list or the index is
        // past its end.
        if (imageFiles == null || index >= imageFiles.size()) {
            return null;
        } else {
            return PixelUtils.getImageSizeFromUri(
                    getContext().getContentResolver(),
                    imageFiles.get(index));
        }
    }

    private Pair<Integer, Integer> getFirstImageSizeOnSurfaceView() {
        // Recomputed on each call rather than read from the firstImageSize cache.
        int[] result = getFirstImageSizeOnView();
        if (result != null) {
            return new Pair<>(result[0], result[1]);
        } else {
            return null;
        }
    }

    private void logMessage(String msg) {
    }

    private void advanceIndex() {
        // Wraps from the last index back to 0 so playback loops. With a single image the index
        // stays 0.
        if (currentIndex == imageFiles.size() - 1) {
            currentIndex = 0;
        } else {
            currentIndex++;
        }
    }

    private Rect computeDstRect(@NonNull Bitmap bitmap, int destWidth, int destHeight) {
        int bmpWidth = bitmap.getWidth();
        int bmpHeight = bitmap.getHeight();
        // Divides by the larger of the height and width ratios, so the whole bitmap fits,
        // enlarging small bitmaps, and then centers it. For a 400x200 bitmap in an 800x800 view,
        // the ratios are 0.25 and 0.5, so the max is 0.5. That gives an 800x400 rect at left 0 and
        // top 200.
        float ratio = Math.max(bmpHeight * 1.0f / (destHeight * 1.0f),
                bmpWidth * 1.0f / (destWidth * 1.0f));

        int dstWidth = (int) (bmpWidth / ratio);
        int dstHeight = (int) (bmpHeight / ratio);

        int left = (destWidth - dstWidth) / 2;
        int top = (destHeight - dstHeight) / 2;
        int right = left + dstWidth;
        int bottom = top + dstHeight;

        Rect dstRect = new Rect(left, top, right, bottom);
        logMessage("dstRect: " + dstRect.toString());
        return dstRect;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.d(TAG, "surfaceCreated");
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder,
                               int format,
                               int width,
                               int height) {
        Log.d(TAG, "surfaceChanged");
        // Any change of surface size or format posts a redraw of the current frame.
        pause();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d(TAG, "surfaceDestroyed");
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setImageFiles(ArrayList<Uri> uris) {
        // Stores the list itself, and firstImageSize stays cached from the previous list until
        // reset().
        imageFiles = uris;
    }

    @Override
    public void setGifFile(File file) {

    }

    @Override
    public void setVideoFile(File file) {

    }

    @Override
    public void start() {
        ensureHandler();
        // The flag is set before MSG_PLAY is posted, so calling start again while playing posts
        // nothing.
        if (playing == false) {
            playing = true;
            handler.sendEmptyMessage(MSG_PLAY);
        }
    }

    @Override
    public void pause() {
        ensureHandler();
        // Leaves playing unchanged and only posts a single redraw of the frame at currentIndex.
        handler.sendEmptyMessage(MSG_DRAW);
    }

    @Override
    public void seekTo(long msec) {
        // msec is used as a frame index. Values outside 0 to getTotalIndex() are ignored.
        if (msec < 0 || msec > getTotalIndex()) {
            return;
        }
        // The range check above keeps this cast within the list's index range.
        currentIndex = (int) msec;
        pause();
    }

    @Override
    public void stop() {
        ensureHandler();
        // playing is cleared before MSG_STOP is posted.
        playing = false;
        handler.sendEmptyMessage(MSG_STOP);
    }

    @Override
    public void reset() {
        currentIndex = 0;
        setFilter(FilterFactory.createOriginalFilter());
        // Clearing the cache makes the next frame recompute the fitted size from the current list
        // and view.
        firstImageSize = null;
    }

    @Override
    public void release() {
        // Index and flag are cleared before the final redraw is posted, so that redraw shows the
        // first frame.
        currentIndex = 0;
        playing = false;
        pause();
        // The redraw posted by pause runs before the thread quits.
        handler.getLooper().quitSafely();
    }

    @Override
    public void setFilter(@NonNull FilterSetting filterSetting) {
        filter = filterSetting;
        // A null filterType stands for the original image. Both filter objects are cleared, and
        // applyFilter then returns null.
        if (filter.filterType == null) {
            filterWrapper = null;
            gpuFilter = null;
        } else {
            gpuFilter = GPUImageFilterTools.createFilter(getContext(), filter.filterType);
            filterWrapper = new GPUImageFilterTools.GPUFilterWrapper(gpuFilter);
            // The setting's strength is applied through the wrapper that holds the new filter.
            filterWrapper.setStrength(filter.strength);
        }
    }


    @Override
    @NonNull
    public FilterSetting getFilter() {
        return filter;
    }

    @Override
    public Bitmap getFilterBitmap() {
        // With no images it returns null; otherwise it decodes the first image at full size and
        // passes it to PixelUtils.extractSquareThumbnail with 196. An IOException yields null.
        if (imageFiles == null || imageFiles.size() <= 0) {
            return null;
        }
        Uri imageUri = imageFiles.get(0);
        ContentResolver contentResolver = getContext().getContentResolver();
        try (InputStream in = contentResolver.openInputStream(imageUri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            return PixelUtils.extractSquareThumbnail(bitmap, 196);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void setOnMediaPlayProgressChangeListener(ValueChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    @Override
    public long getTotalIndex() {
        // Returns the last valid index rather than the count. Five images give 4, a null list or
        // one image gives 0, and an empty list gives -1.
        if (imageFiles == null) {
            return 0;
        }
        return imageFiles.size() - 1;
    }

    @Override
    public long getCurrentIndex() {
        return currentIndex;
    }

    @Override
    public boolean isReady() {
        // At least two images are required before the player counts as ready.
        return imageFiles != null && imageFiles.size() > 1;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public int[] getMaxMediaResolution() {
        // Returns the first image's own size, not the largest size across all frames.
        return getMediaResolutionAt(0);
    }

    @Override
    public Pair<Integer, Integer> getMinMediaViewSize() {
        // The min and max view sizes are the same value, the first image fitted into the view.
        return getFirstImageSizeOnSurfaceView();
    }

    @Override
    public Pair<Integer, Integer> getMaxMediaViewSize() {
        return getFirstImageSizeOnSurfaceView();
    }
}
