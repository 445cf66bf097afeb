/*
 * Runs one UI-thread progress step posted by the poller. It moves the play marker to the player's
 * current position as a fraction of the clip duration. Once playback reaches the right handle, it
 * pauses and rewinds both the marker and the player to the left handle.
 */
package app.trim;

public final class ProgressTicker implements Runnable {

    public final PlaybackPoller poller;

    public ProgressTicker(PlaybackPoller poller) {
        this.poller = poller;
    }

    @Override
    public void run() {
        if (poller.player.mediaPlayer != null && poller.player.mediaPlayer.isPlaying()) {
            float rightProgress = poller.player.rangeSeekBar.getRightProgress();
            float progress = poller.player.mediaPlayer.getCurrentPosition() * 1.0f / poller.player.duration;
            // The exact comparison skips a redraw when the fraction is unchanged.
            if (progress != poller.player.rangeSeekBar.getPlayProgress()) {
                poller.player.rangeSeekBar.setPlayProgress(progress);
            }
            // Example: with a duration of 10000 ms and a right handle at 0.6, playback stops at
            // any position of 6000 ms or more.
            if (poller.player.mediaPlayer.getCurrentPosition() >= rightProgress * poller.player.duration) {
                try {
                    VideoPlayerDelegate.pausePlayback(poller.player);
                    VideoPlayerDelegate.resetToStart(poller.player);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
