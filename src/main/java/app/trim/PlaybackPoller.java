/*
 * Runs on a background thread that the delegate starts while playback is active, and posts a
 * progress step to the UI thread about every 50 ms. It reads isPlaying under the delegate's shared
 * lock and treats a throwing check as stopped. Once playback is not running, it clears the
 * delegate's thread reference under the same lock and exits, so the next start creates a new
 * poller.
 */
package app.trim;

public final class PlaybackPoller implements Runnable {

    public final VideoPlayerDelegate player;

    public PlaybackPoller(VideoPlayerDelegate player) {
        this.player = player;
    }

    @Override
    public void run() {
        while (true) {
            boolean playing;
            synchronized (VideoPlayerDelegate.getLock(player)) {
                try {
                    playing = player.mediaPlayer != null && player.mediaPlayer.isPlaying();
                } catch (Exception e) {
                    playing = false;
                }
            }
            if (playing) {
                player.activity.runOnUiThread(new ProgressTicker(this));
                try {
                    Thread.sleep(50);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                synchronized (VideoPlayerDelegate.getLock(player)) {
                    // Clearing under the lock pairs with startPlayback, which reads and sets this
                    // field under the same lock.
                    VideoPlayerDelegate.setProgressThread(player, null);
                }
                break;
            }
        }
    }
}
