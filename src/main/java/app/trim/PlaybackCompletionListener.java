/*
 * When playback reaches the end, posts a CompletionRunnable through runOnUiThread, so the reset
 * runs on the UI thread whichever thread delivered the callback.
 */
package app.trim;

import android.media.MediaPlayer;

public class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

    public final VideoPlayerDelegate delegate;

    public PlaybackCompletionListener(VideoPlayerDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        VideoPlayerDelegate.getActivity(delegate).runOnUiThread(new CompletionRunnable(this));
    }
}
