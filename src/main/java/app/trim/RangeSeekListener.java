/*
 * Relays trim-bar events to the video player through VideoPlayerDelegate. A range seek moves
 * playback to that fraction of the duration. Moving either handle pauses playback, seeks to the
 * handle, and syncs the start or the end. Each handler returns before touching the player when no
 * player exists or the surface is not ready.
 */
package app.trim;

import com.landeza.gifmaker.trim.VideoRangeSeekBar;

public class RangeSeekListener implements VideoRangeSeekBar.RangeSeekCallback {
    public final VideoPlayerDelegate delegate;

    public RangeSeekListener(VideoPlayerDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onRangeSeek(float progress) {
        // The indicator is stopped before the readiness check, so it stops even when the seek is
        // ignored.
        VideoPlayerDelegate.getRangeSeekBar(delegate).stopIndicator();
        if (VideoPlayerDelegate.getMediaPlayer(delegate) == null || !VideoPlayerDelegate.isSurfaceReady(delegate)) {
            return;
        }

        boolean isPlaying = VideoPlayerDelegate.getMediaPlayer(delegate).isPlaying();
        // A playing video is paused, and only a paused one is flagged as seek-pending.
        if (isPlaying) {
            VideoPlayerDelegate.pausePlayback(delegate);
        } else {
            VideoPlayerDelegate.setSeekPending(delegate, true);
        }

        // Example: progress 0.5 of a 6000 ms duration seeks to 3000 ms.
        int seekTo = (int) (VideoPlayerDelegate.getDuration(delegate) * progress);
        VideoPlayerDelegate.seekTo(delegate, seekTo);
    }

    @Override
    public void onLeftChanged(float progress) {
        if (VideoPlayerDelegate.getMediaPlayer(delegate) == null || !VideoPlayerDelegate.isSurfaceReady(delegate)) {
            return;
        }

        try {
            delegate.pauseIfSurfaceReady();
            // Clearing the seek-complete listener keeps this seek from reaching a listener such as
            // SeekCompleteListener, which would start playback while the handle is dragged.
            VideoPlayerDelegate.getMediaPlayer(delegate).setOnSeekCompleteListener(null);
            int seekTo = (int) (VideoPlayerDelegate.getDuration(delegate) * progress);
            VideoPlayerDelegate.seekTo(delegate, seekTo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // These steps run even if the try block threw, so the pending flag, the progress and the
        // sync still update.
        VideoPlayerDelegate.setSeekPending(delegate, true);
        VideoPlayerDelegate.setPlayProgress(delegate, progress);
        // After the left handle moves, syncStart is called. The right handle calls syncEnd.
        VideoPlayerDelegate.syncStart(delegate);
    }

    @Override
    public void onRightChanged(float progress) {
        if (VideoPlayerDelegate.getMediaPlayer(delegate) == null || !VideoPlayerDelegate.isSurfaceReady(delegate)) {
            return;
        }

        try {
            delegate.pauseIfSurfaceReady();
            // As with the left handle, no seek-complete listener is attached, so this seek does
            // not start playback.
            VideoPlayerDelegate.getMediaPlayer(delegate).setOnSeekCompleteListener(null);
            int seekTo = (int) (VideoPlayerDelegate.getDuration(delegate) * progress);
            VideoPlayerDelegate.seekTo(delegate, seekTo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        VideoPlayerDelegate.setSeekPending(delegate, true);
        VideoPlayerDelegate.setPlayProgress(delegate, progress);
        VideoPlayerDelegate.syncEnd(delegate);
    }

    @Override
    public void onTouchStart() {

    }

    @Override
    public void onTouchEnd() {

    }
}
