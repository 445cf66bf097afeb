/*
 * Runs on the UI thread after playback completes and calls VideoPlayerDelegate.resetToStart for
 * the completion listener's delegate.
 */
package app.trim;

public class CompletionRunnable implements Runnable {

    public final PlaybackCompletionListener completionListener;

    public CompletionRunnable(PlaybackCompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    @Override
    public void run() {
        VideoPlayerDelegate.resetToStart(completionListener.delegate);
    }
}
