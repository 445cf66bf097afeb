/*
 * Plays a list of image URIs as an animation on a TextureView, using two background threads. A
 * decode thread reads each URI at the view's scaled size and appends the bitmap to a shared
 * synchronized queue, pausing while the queue is full. A handler thread named Frame takes the head
 * of that queue, draws it stretched over the whole view, recycles it and schedules itself again
 * about frameDelay ms later. The surface callbacks set the decode and draw sizes, running and the
 * current decodeThread reference tell decode threads when to stop, and forward sets the direction
 * both indices step in.
 */
package com.landeza.gifmaker.player;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.TextureView;

import app.editor.image.Logger;
import app.editor.image.PixelUtils;
import app.gif.io.Stopwatch;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BitmapPlayView extends TextureView implements TextureView.SurfaceTextureListener {

    public static final int MSG_NEXT_FRAME = 21;
    public static final int MSG_RETRY_FRAME = 22;

    public static final int PLAY_MODE_LOOP = 2;

    public FrameHandler frameHandler;

    public List<Uri> uris;
    /**
     * The decode thread pauses only while the queue holds more than this many bitmaps, so with 6
     * it can still add a seventh before waiting.
     */
    public int maxCacheSize = 6;

    public Paint paint;

    public int scaledWidth;
    public int scaledHeight;
    public Rect destRect;

    public PlayerListener listener;


    public boolean fpsEnabled = false;
    public Stopwatch fpsCounter;

    public boolean forward = true;

    public int frameIndex = 0;
    public int decodeIndex = 0;
    /**
     * Target time between frames; playNextFrame subtracts the time spent drawing from it.
     */
    public int frameDelay = 20; // ms
    /**
     * The decode thread reads this on every pass, so volatile makes a change from stopPlayback or
     * startPlayback visible there.
     */
    public volatile boolean running = false;
    public boolean decoding = false;
    public volatile DecodeThread decodeThread;
    public HandlerThread handlerThread;
    public List<Bitmap> bitmapQueue = Collections.synchronizedList(new ArrayList<Bitmap>());

    public ContentResolver contentResolver;

    /**
     * Fraction of the view size used for decoding: a 1000 x 800 surface gives 600 x 480, while
     * destRect stays 1000 x 800, so frames are stretched back to full size when drawn.
     */
    public float scale = 0.6f;

    public BitmapPlayView(Context context) {
        super(context);
        init();
    }

    public BitmapPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BitmapPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BitmapPlayView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public void onPlaybackEnd() {
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        scaledWidth = (int) (width * scale);
        scaledHeight = (int) (height * scale);
        destRect = new Rect(0, 0, width, height);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        // Recomputed so frames decoded after a resize match the new view size.
        scaledWidth = (int) (width * scale);
        scaledHeight = (int) (height * scale);
        destRect = new Rect(0, 0, width, height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets TextureView release the SurfaceTexture.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        // Runs each time a posted frame reaches the texture, so the rate follows frames actually
        // shown.
        if (fpsEnabled) reportFps();
    }

    public void setData(List<Uri> uris) {
        this.uris = uris;
    }

    private void reportFps() {
        if (fpsCounter == null) fpsCounter = new Stopwatch();
        fpsCounter.recordFrame();
        if (listener != null) listener.onFpsReport(fpsCounter.getFps());
    }

    public void setFps(boolean enabled) {
        this.fpsEnabled = enabled;
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        setSurfaceTextureListener(this);
        contentResolver = getContext().getContentResolver();
    }

    /**
     * Starts a new decode thread and frame thread on every call, ending the previous ones. setData
     * must come first, or the decode thread exits at once and the frame loop keeps polling.
     */
    public void startPlayback() {
        // Clears running and quits the old Frame looper before the new threads are created.
        stopPlayback();
        running = true;
        decodeThread = new DecodeThread();
        decodeThread.start();
        handlerThread = new HandlerThread("Frame");
        handlerThread.start();
        frameHandler = new FrameHandler(handlerThread.getLooper(), this);
        // The first frame attempt runs on the caller's thread; every later one runs on the Frame
        // thread through frameHandler.
        playNextFrame();
    }

    public void stopPlayback() {
        running = false;
        // Quitting the looper drops pending frame messages, which ends the draw loop.
        if (handlerThread != null) handlerThread.quit();
    }

    /**
     * The decode thread writes bitmapQueue and this method reads it, both through its
     * synchronized list. The draw order relies on the queue's head being the next frame.
     */
    public void playNextFrame() {
        if (bitmapQueue.size() > 0) {
            long drawStartTime = System.currentTimeMillis();
            Bitmap bitmap = bitmapQueue.get(0);
            drawFrame(bitmap);
            Logger.logInfo("draw bitmap spent: " + (System.currentTimeMillis() - drawStartTime) + " ms");
            // Each decoded bitmap is removed and recycled once it has been drawn.
            bitmapQueue.remove(bitmap);
            if (bitmap != null && !bitmap.isRecycled()) bitmap.recycle();

            // With five URIs, forward from 4 wraps to 0 and backward from 0 wraps to 4.
            if (forward) {
                frameIndex++;
                if (frameIndex >= uris.size()) {
                    frameIndex = 0;
                }
            } else {
                frameIndex--;
                if (frameIndex < 0) {
                    frameIndex = uris.size() - 1;
                }
            }

            long spent = System.currentTimeMillis() - drawStartTime;
            // With frameDelay 20, a draw that took 8 ms schedules the next frame 12 ms later; one
            // that took 25 ms gives -5, clamped to 0.
            long waitTime = frameDelay - spent;
            if (waitTime < 0) waitTime = 0;

            frameHandler.sendEmptyMessageDelayed(MSG_NEXT_FRAME, waitTime);
        } else {
            // The queue is empty, so it is checked again in 2 ms instead of after frameDelay.
            frameHandler.sendEmptyMessageDelayed(MSG_RETRY_FRAME, 2);
        }
    }

    private void drawFrame(Bitmap bitmap) {
        // lockCanvas returns null when no surface is available, before onSurfaceTextureAvailable
        // or after the surface is destroyed; the frame is then skipped.
        Canvas canvas = lockCanvas();
        if (canvas == null) return;
        // A null source rect draws the whole bitmap, scaled into destRect.
        canvas.drawBitmap(bitmap, null, destRect, paint);
        unlockCanvasAndPost(canvas);
    }

    public void setOnPlayerListener(PlayerListener listener) {
        this.listener = listener;
    }

    public interface PlayerListener {
        void onFpsReport(String fps);
    }

    private class DecodeThread extends Thread {
        @Override
        public void run() {
            if (uris == null) return;
            // Checking decodeThread == this ends an older thread once a later startPlayback
            // installs a new one, even though running is true again by then.
            while (running && decodeThread == this) {
                if (bitmapQueue.size() > maxCacheSize) {
                    SystemClock.sleep(2);
                    continue;
                }
                long startTime = System.currentTimeMillis();
                // Uses the sizes set by the surface callbacks; before the surface is available
                // both are still 0.
                final Bitmap bitmap = PixelUtils.decodeSampledBitmap(contentResolver, uris.get(decodeIndex),
                        scaledWidth, scaledHeight);
                Logger.logInfo("decodeBitmapCompressed spent: " + (System.currentTimeMillis() - startTime) + " ms   w:" + scaledWidth + " h:" + scaledHeight);
                // A null from the decoder is not queued, so that frame is skipped.
                if (bitmap != null) bitmapQueue.add(bitmap);

                // decodeIndex wraps the same way as frameIndex and follows the same forward flag.
                if (forward) {
                    decodeIndex++;
                    if (decodeIndex >= uris.size()) decodeIndex = 0;
                } else {
                    decodeIndex--;
                    if (decodeIndex < 0) decodeIndex = uris.size() - 1;
                }
            }
        }
    }

    private static final class FrameHandler extends Handler {
        /**
         * Weak so pending messages do not keep the view reachable; once it is collected, messages
         * are ignored.
         */
        public WeakReference<BitmapPlayView> viewRef;

        public FrameHandler(@NonNull Looper looper, BitmapPlayView view) {
            super(looper);
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            BitmapPlayView view = viewRef.get();
            if (view == null) return;

            // Both codes lead to the same call; they differ only in the delay playNextFrame chose
            // when sending them.
            if (msg.what == MSG_NEXT_FRAME) view.playNextFrame();
            else if (msg.what == MSG_RETRY_FRAME) view.playNextFrame();
        }
    }
}
