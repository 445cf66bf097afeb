package app.trim;

import android.media.MediaPlayer;

public class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

    public final VideoPlayerDelegate fragment;

    public PlaybackCompletionListener(VideoPlayerDelegate fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The reset is posted to the UI thread so its view updates run there.
        VideoPlayerDelegate.getActivity(fragment).runOnUiThread(new CompletionRunnable(this));
    }
}
