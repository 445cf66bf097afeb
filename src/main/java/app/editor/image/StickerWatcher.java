/*
 * Switches which stickers the view shows as playback advances. start sets running and submits
 * PollingLoop to a three-thread pool; the loop posts UiUpdateTask to the view every
 * POLL_INTERVAL_MS. That task reads the timeline's current index and the items list through the
 * static getters here. markStopped only clears the flag, while stop also shuts the pool down.
 */
package app.editor.image;

import app.gif.dialogs.PlayerView;
import app.maker.model.FrameRange;

import com.landeza.gifmaker.maker.sticker.StickerView;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 根据播放进度切换 StickerView 中显示的贴纸
 */
public class StickerWatcher {

    public static final int POLL_INTERVAL_MS = 50;
    public static final String TAG = "StickerWatchHelper";
    public ExecutorService executor;

    public StickerView stickerView;
    public PlayerView timeline;
    public ArrayList<FrameRange> items;

    /**
     * Read by PollingLoop before each pass; false until start is called.
     */
    public boolean running = false;

    public StickerWatcher(StickerView stickerView, PlayerView timeline, ArrayList<FrameRange> ranges) {
        this.stickerView = stickerView;
        this.timeline = timeline;
        this.items = ranges;
        executor = Executors.newFixedThreadPool(3);
    }

    /**
     * One instance each of the loop and the update task is kept and reused; the same update task
     * is posted again on every tick.
     */
    public Runnable pollRunnable = new PollingLoop(this);

    public static boolean isRunning(StickerWatcher watcher) {
        return watcher.running;
    }

    public Runnable updateRunnable = new UiUpdateTask(this);

    public static StickerView getStickerView(StickerWatcher watcher) {
        return watcher.stickerView;
    }

    public static Runnable getUpdateRunnable(StickerWatcher watcher) {
        return watcher.updateRunnable;
    }

    public static PlayerView getTimeline(StickerWatcher watcher) {
        return watcher.timeline;
    }

    public static ArrayList getItems(StickerWatcher watcher) {
        return watcher.items;
    }

    /**
     * Clears the flag and shuts the executor down. The loop exits after its current sleep, and its
     * thread then ends; start() makes a new executor.
     */
    public void stop() {
        markStopped();
        executor.shutdown();
    }

    public void start() {
        running = true;
        // A shut-down pool rejects execute with RejectedExecutionException, so replacing it here
        // is what lets start run again after stop.
        if (executor.isShutdown()) {
            executor = Executors.newFixedThreadPool(3);
        }
        submit(pollRunnable);
    }

    private void submit(Runnable runnable) {
        if (null != runnable) {
            executor.execute(runnable);
        }
    }

    public void markStopped() {
        running = false;
    }
}
