package app.trim;

import android.media.MediaPlayer;

/**
 * Starts playback whenever a seek finishes while this listener is attached.
 */
public class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {

    public final VideoPlayerDelegate fragment;

    public SeekCompleteListener(VideoPlayerDelegate fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        fragment.startPlayback();
    }
}
