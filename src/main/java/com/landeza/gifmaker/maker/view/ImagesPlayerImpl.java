/*
 * Plays a list of frames by reading each frame's raw pixel file into a Bitmap and passing it to a
 * FrameListener, all on a background HandlerThread. togglePlayback, reached through start and
 * stop, flips playing and posts or removes MSG_PLAY. Each MSG_PLAY renders currentIndex, moves the
 * index according to mode and schedules the next tick. seekTo instead posts MSG_SEEK, which
 * renders one frame without advancing. ensureHandler creates the thread and handler on first use,
 * and the player's monitor guards the playing flag together with the pending MSG_PLAY.
 */
package com.landeza.gifmaker.maker.view;

import androidx.annotation.NonNull;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import app.editor.image.Logger;
import app.editor.image.PixelUtils;
import app.gif.io.FrameBuffers;
import app.gif.io.FrameData;
import app.gif.io.FrameListener;
import app.gif.io.ImagePlayer;
import app.gif.io.Stopwatch;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 帧播放器实现
 */
public class ImagesPlayerImpl implements ImagePlayer {

    /**
     * 播放消息
     */
    public static final int MSG_PLAY = 1;

    /**
     * seek消息
     */
    public static final int MSG_SEEK = 2;

    /**
     * INCREASE and DECREASE step the index by one with wrap-around; under LOOP advanceFrame leaves
     * currentIndex unchanged, so the same frame is rendered on each tick.
     */
    public enum Mode {
        INCREASE,
        DECREASE,
        LOOP
    }

    /**
     * List owned by the player and filled by setFrames; its first element supplies the path for
     * getPixels and getSize.
     */
    public @NonNull
    List<FrameData> frames;

    /**
     * 当前位置
     */
    public int currentIndex;

    /**
     * 播放模式
     */
    public Mode mode = Mode.INCREASE;

    /**
     * 是否播放中
     */
    public boolean playing = false;

    public FrameListener frameListener;

    /**
     * Started lazily by ensureHandler and stopped by release; all rendering runs on its looper.
     */
    public HandlerThread frameThread;

    /**
     * 播放速度
     */
    public int mDelayTime = 40;
    /**
     * Created on the first frame that has an info listener, then reused for the fps text.
     */
    public Stopwatch stopwatch;

    public InfoListener infoListener;

    public FrameHandler handler;

    /**
     * Holds the player only weakly, so pending messages do not keep it reachable; once it has been
     * collected, messages are ignored.
     */
    private static final class FrameHandler extends Handler {

        public WeakReference<ImagesPlayerImpl> ref;

        public FrameHandler(@NonNull Looper looper, ImagesPlayerImpl impl) {
            super(looper);
            ref = new WeakReference<>(impl);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            ImagesPlayerImpl player = ref.get();
            if(player == null){
                return;
            }
            int what = msg.what;
            if(what==MSG_PLAY){
                player.advanceFrame();
            }else if(what==MSG_SEEK){
                player.handleSeek();
            }
        }
    }

    public ImagesPlayerImpl() {
        frames = new ArrayList<>();
    }

    @Override
    public void setFrameCallback(FrameListener listener) {
        frameListener = listener;
    }

    /**
     * 帧信息通知接口
     */
    public interface InfoListener {

        void onInfo(String info);

    }


    public void setInfoListener(InfoListener listener) {
        this.infoListener = listener;
    }

    /**
     * 设置播放模式{@link Mode}
     *
     * @param mode 播放模式
     */
    public void setMode(Mode mode) {
        this.mode = mode;
    }

    @Override
    public void setFrames(List<FrameData> data) {
        // Copies the elements into the existing list instead of keeping the caller's list; null or
        // empty input leaves no frames.
        frames.clear();
        if (data != null && data.size() > 0) {
            frames.addAll(data);
        }
    }

    @Override
    public void setDelayTime(int delayTime) {
        mDelayTime = delayTime;
    }

    @Override
    public void start() {
        if(!playing){
            togglePlayback();
        }
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void stop() {
        if(playing) {
            togglePlayback();
        }
    }

    @Override
    public void seekTo(int position) {
        // The position is stored without a range check; getFrame returns null for an index outside
        // the list.
        currentIndex = position;
        ensureHandler();
        // The frame is rendered later on the frame thread, not within this call.
        handler.sendEmptyMessage(MSG_SEEK);
    }

    @Override
    public long getCurrentIndex() {
        return currentIndex;
    }

    @Override
    public int[] getPixels(int width, int height) {
        if (width <= 0 || height <= 0) {
            return null;
        }
        // Only the first frame's file is consulted for the scaled pixels.
        FrameData frameData = frames.get(0);
        if (frameData == null) {
            return null;
        }
        return PixelUtils.scaledImageSize(frameData.getPath(), width, height);
    }

    @Override
    public int[] getSize() {
        FrameData frameData = frames.get(0);
        if (frameData == null) {
            return null;
        }
        return PixelUtils.getImageSize(frameData.getPath());
    }

    @Override
    public Bitmap getFrame(int index) {
        if (index < 0 || index >= frames.size()) {
            Logger.logError("getBitmap error");
            return null;
        }
        FrameData frameData = frames.get(index);
        long start = System.currentTimeMillis();
        // The raw file is copied straight into an ARGB_8888 bitmap, so it must hold at least width
        // × height × 4 bytes; e.g. a 100 × 50 frame needs 20000 bytes.
        Bitmap bitmap = Bitmap.createBitmap(frameData.getWidth(), frameData.getHeight(), Bitmap.Config.ARGB_8888);
        byte[] bytes = FrameBuffers.readBytesFromFile(frameData.getPath());
        if (bytes == null) {
            Logger.logError("readBitmap: some bitmap pixel has lost");
            return null;
        }
        ByteBuffer buff = ByteBuffer.wrap(bytes);
        bitmap.copyPixelsFromBuffer(buff);
        Logger.logInfo(String.format(Locale.getDefault(), "readBitmap %d-%d spent: %d ms",
                frameData.getWidth(), frameData.getHeight(), (System.currentTimeMillis() - start)));
        return bitmap;
    }

    /**
     * Runs on the frame thread for each MSG_PLAY; e.g. with 5 frames under INCREASE, index 4
     * renders and then wraps to 0, and under DECREASE index 0 wraps to 4.
     */
    private void advanceFrame() {
        int total = getFrameCount();
        if (total <= 0) {
            return;
        }
        // spend is -1 when no frame listener is set, which makes the next delay one ms longer than
        // mDelayTime.
        long spend = renderFrame(currentIndex);
        if (infoListener != null) {
            notifyFrame();
        }
        if (mode == Mode.INCREASE) {
            currentIndex++;
            if (currentIndex >= total) {
                currentIndex = 0;
            }
        } else if (mode == Mode.DECREASE) {
            currentIndex--;
            if (currentIndex < 0) {
                currentIndex = total - 1;
            }
        }
        // The next tick is scheduled only while playing, and not when a start during this frame
        // has already queued one. Render time is subtracted from the delay, floored at 0, to keep
        // a steady frame interval. For example, a 40 ms delay with 15 ms of render time waits 25 ms.
        synchronized (this) {
            if (playing && !handler.hasMessages(MSG_PLAY)) {
                long delayTime = mDelayTime - spend;
                if (delayTime < 0) {
                    delayTime =0;
                }
                handler.sendEmptyMessageDelayed(MSG_PLAY, delayTime);
            }
        }
    }

    /**
     * Returns the decode time in ms, or -1 with no listener, in which case no file is read; a null
     * bitmap from getFrame is still passed on.
     */
    private long renderFrame(int index) {
        if (frameListener == null) {
            return -1;
        }
        long start = System.currentTimeMillis();
        Bitmap bitmap = getFrame(index);
        long spend = System.currentTimeMillis() - start;
        Logger.logInfo("onFrameUpdate get Bitmap spent: " + spend);
        frameListener.onFrameAvailable(bitmap, index);
        return spend;
    }

    /**
     * Records one frame per tick and reports the stopwatch's fps string.
     */
    private void notifyFrame() {
        if (stopwatch == null) {
            stopwatch = new Stopwatch();
        }
        stopwatch.recordFrame();
        if (infoListener != null) {
            infoListener.onInfo(stopwatch.getFps());
        }
    }

    /**
     * Renders currentIndex once without moving it or scheduling a tick, so the playback state is
     * left as it was.
     */
    private void handleSeek() {
        int total = getFrameCount();
        if (total <= 0) {
            return;
        }
        renderFrame(currentIndex);
        Logger.logInfo("onSeekChange: " + currentIndex);
    }

    /**
     * 播放/停止
     *
     * @return 播放状态
     */
    public synchronized boolean togglePlayback() {
        // Synchronized with the scheduling block in advanceFrame, so a stop cannot interleave with
        // a reschedule. Starting waits 100 ms before the first tick. Stopping removes the queued
        // tick, and a frame that is already rendering finishes but does not reschedule, because
        // playing is then false.
        ensureHandler();
        if (playing) {
            playing = false;
            handler.removeMessages(MSG_PLAY);
        } else {
            playing = true;
            handler.sendEmptyMessageDelayed(MSG_PLAY, 100);
        }
        return playing;
    }

    private void ensureHandler() {
        if (handler == null) {
            // Made only once; getLooper waits until the started thread has its looper, so the
            // handler binds to it.
            frameThread = new HandlerThread("Frame");
            frameThread.start();
            handler = new FrameHandler(frameThread.getLooper(), this);
        }
    }

    @Override
    public int getFrameCount() {
        return frames.size();
    }

    @Override
    public boolean isReady() {
        return frames.size() > 0;
    }

    @Override
    public void pause() {
        // Only seeks to frame 0 and renders it; the playing flag and any queued tick are left as
        // they are.
        seekTo(0);
    }

    @Override
    public void resume() {
        // Re-renders the current frame through a seek; it does not start playback.
        seekTo(currentIndex);
    }

    @Override
    public void release() {
        // Stops playback first so no tick stays queued, then quits the thread's looper.
        if (playing) {
            togglePlayback();
        }
        if (frameThread != null) {
            frameThread.quit();
        }
    }

    @Override
    public void reset() {

    }
}
