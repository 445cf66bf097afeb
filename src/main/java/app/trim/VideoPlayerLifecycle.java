package app.trim;

/**
 * Lifecycle and interaction contract for playback controls.
 */
public interface VideoPlayerLifecycle {

    /**
     * Entry point for initialising listeners and loading resources.
     */
    void initialize();

    /**
     * Handle play / pause toggling.
     */
    void togglePlayback();

    /**
     * Release native resources held by the player pipeline.
     */
    void release();
}
