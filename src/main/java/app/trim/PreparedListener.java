/*
 * Once the player is prepared, marks the surface ready and seeks to the left trim handle. For
 * example, left progress 0.25 of an 8000 ms duration seeks to 2000 ms.
 */
package app.trim;

import android.media.MediaPlayer;

public class PreparedListener implements MediaPlayer.OnPreparedListener {
    public final VideoPlayerDelegate delegate;

    public PreparedListener(VideoPlayerDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        VideoPlayerDelegate.setSurfaceReady(delegate, true);
        int seekTo = (int) (VideoPlayerDelegate.getRangeSeekBar(delegate).getLeftProgress() * VideoPlayerDelegate.getDuration(delegate));
        VideoPlayerDelegate.seekTo(delegate, seekTo);
    }

}
