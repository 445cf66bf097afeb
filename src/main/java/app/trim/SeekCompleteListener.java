/*
 * Calls the delegate's startPlayback each time a seek completes, so any seek made while this
 * listener is attached resumes the video.
 */
package app.trim;

import android.media.MediaPlayer;

public class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {

    public final VideoPlayerDelegate delegate;

    public SeekCompleteListener(VideoPlayerDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        delegate.startPlayback();
    }
}
