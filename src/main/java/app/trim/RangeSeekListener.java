package app.trim;

import com.landeza.gifmaker.trim.VideoRangeSeekBar;

/**
 * Reacts to the trim range bar: seeks the player to the touched position and keeps the playback
 * state in step.
 */
public class RangeSeekListener implements VideoRangeSeekBar.RangeSeekCallback {
    public final VideoPlayerDelegate fragment;

    public RangeSeekListener(VideoPlayerDelegate fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRangeSeek(float progress) {
        // The indicator stops even when the player cannot seek yet.
        VideoPlayerDelegate.getRangeSeekBar(fragment).stopIndicator();
        // Nothing is done until the player exists and is prepared.
        if (VideoPlayerDelegate.getMediaPlayer(fragment) == null || !VideoPlayerDelegate.isSurfaceReady(fragment)) {
            return;
        }

        boolean isPlaying = VideoPlayerDelegate.getMediaPlayer(fragment).isPlaying();
        if (isPlaying) {
            // A playing video is paused. A paused one is instead marked as having a seek pending.
            VideoPlayerDelegate.pausePlayback(fragment);
        } else {
            VideoPlayerDelegate.setSeekPending(fragment, true);
        }

        // The fraction of the duration, truncated: e.g. 8000 × 0.25 gives 2000.
        int seekTo = (int) (VideoPlayerDelegate.getDuration(fragment) * progress);
        VideoPlayerDelegate.seekTo(fragment, seekTo);
    }

    @Override
    public void onLeftChanged(float progress) {
        if (VideoPlayerDelegate.getMediaPlayer(fragment) == null || !VideoPlayerDelegate.isSurfaceReady(fragment)) {
            return;
        }

        try {
            fragment.pauseIfSurfaceReady();
            // Clears any seek-complete listener, so finishing this seek does not restart playback
            // while a handle is dragged.
            VideoPlayerDelegate.getMediaPlayer(fragment).setOnSeekCompleteListener(null);
            int seekTo = (int) (VideoPlayerDelegate.getDuration(fragment) * progress);
            VideoPlayerDelegate.seekTo(fragment, seekTo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // These run even if the seek above threw.
        VideoPlayerDelegate.setSeekPending(fragment, true);
        VideoPlayerDelegate.setPlayProgress(fragment, progress);
        // After the left handle moves, syncStart is called. The right handle calls syncEnd.
        VideoPlayerDelegate.syncStart(fragment);
    }

    @Override
    public void onRightChanged(float progress) {
        if (VideoPlayerDelegate.getMediaPlayer(fragment) == null || !VideoPlayerDelegate.isSurfaceReady(fragment)) {
            return;
        }

        try {
            fragment.pauseIfSurfaceReady();
            VideoPlayerDelegate.getMediaPlayer(fragment).setOnSeekCompleteListener(null);
            int seekTo = (int) (VideoPlayerDelegate.getDuration(fragment) * progress);
            VideoPlayerDelegate.seekTo(fragment, seekTo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        VideoPlayerDelegate.setSeekPending(fragment, true);
        VideoPlayerDelegate.setPlayProgress(fragment, progress);
        VideoPlayerDelegate.syncEnd(fragment);
    }

    @Override
    public void onTouchStart() {

    }

    @Override
    public void onTouchEnd() {

    }
}
