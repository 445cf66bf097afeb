/*
 * Background loop run by StickerWatcher: while the running flag is set, it posts the shared
 * UiUpdateTask to the sticker view, when there is one, then sleeps POLL_INTERVAL_MS, so the update
 * runs on the view's UI thread about twenty times a second.
 */
package app.editor.image;

public class PollingLoop implements Runnable {

    public final StickerWatcher runner;

    public PollingLoop(StickerWatcher watcher) {
        this.runner = watcher;
    }

    @Override
    public void run() {
        while (StickerWatcher.isRunning(runner)) {
            Runnable ui = StickerWatcher.getUpdateRunnable(runner);
            if (StickerWatcher.getStickerView(runner) != null) {
                StickerWatcher.getStickerView(runner).post(ui);
            }

            // An interrupt is only printed; the loop goes on until the running flag is cleared.
            try {
                Thread.sleep(StickerWatcher.POLL_INTERVAL_MS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

}
