package app.trim;

import android.media.MediaPlayer;

/**
 * Once the player is prepared, marks it ready and seeks to the left handle's position.
 */
public class PreparedListener implements MediaPlayer.OnPreparedListener {
    public final VideoPlayerDelegate fragment;

    public PreparedListener(VideoPlayerDelegate fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        VideoPlayerDelegate.setSurfaceReady(fragment, true);
        // E.g. left progress 0.1 of a 30000 duration seeks to 3000.
        int seekTo = (int) (VideoPlayerDelegate.getRangeSeekBar(fragment).getLeftProgress() * VideoPlayerDelegate.getDuration(fragment));
        VideoPlayerDelegate.seekTo(fragment, seekTo);
    }

}
