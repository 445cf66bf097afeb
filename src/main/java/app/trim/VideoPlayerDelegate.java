/*
 * Drives the trim preview. It owns a MediaPlayer shown through a TextureView and a range seek bar
 * whose left, right and play fractions of the duration define the selection and the marker. A
 * position listener receives the start, the end and the segment length in milliseconds. initialize
 * must run after setRangeSeekBar: it wires the bar, loads metadata to get the duration, prepares
 * the player asynchronously and publishes the initial bounds. During playback, a background poller
 * and a UI-thread ticker advance the marker and stop at the right handle.
 */
package app.trim;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.TextureView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.landeza.gifmaker.trim.VideoRangeSeekBar;
import com.qb.ad.sdk.R;

public class VideoPlayerDelegate implements VideoPlayerLifecycle {

    public static final String TAG = "MediumVideoDelegate";

    public VideoRangeSeekBar rangeSeekBar;
    public Activity activity;
    public ImageView playButton;

    public final Uri videoUri;
    public VideoMetaData metaData;

    /**
     * Gates togglePlayback and pauseIfSurfaceReady, and is only changed from outside through
     * setSurfaceReady.
     */
    public boolean surfaceReady = false;
    public MediaPlayer mediaPlayer;
    /**
     * Clip length in milliseconds, copied from the metadata; it stays 0 if the metadata cannot be
     * read. Each handle fraction is multiplied by it to give a time.
     */
    public long duration = 0L;
    /**
     * Set by a handle move, so that the next play sets the seek-complete listener and seeks to the
     * marker instead of starting directly.
     */
    public boolean seekPending = false;

    public FrameLayout container;
    public TextureView textureView;

    /**
     * Guards progressThread so that at most one poller thread is started while the field is
     * non-null.
     */
    public final Object lock = new Object();
    public Thread progressThread = null;

    /**
     * Selection bounds in milliseconds, recomputed from the bar fractions by updateStartPosition
     * and updateEndPosition.
     */
    public long startPosition = 0L;
    public long endPosition = 0L;

    public PositionListener positionListener;

    public VideoRangeSeekBar.RangeSeekCallback rangeListener = new RangeSeekListener(this);
    public MediaPlayer.OnSeekCompleteListener seekCompleteListener = new SeekCompleteListener(this);
    /**
     * The same runnable instance is handed to every new poller thread.
     */
    public Runnable progressRunnable = new PlaybackPoller(this);

    public VideoPlayerDelegate(Activity activity, Uri videoUri) {
        this.activity = activity;
        this.videoUri = videoUri;
        // These views are looked up in the constructor, so the activity's content view must
        // already be set.
        this.container = activity.findViewById(R.id.video_container);
        this.textureView = activity.findViewById(R.id.video_view);
    }

    /**
     * The static forwarders below give the package's listener classes access to private methods
     * such as resetToStart, pausePlayback and seekTo.
     */
    public static MediaPlayer getMediaPlayer(VideoPlayerDelegate delegate) {
        return delegate.mediaPlayer;
    }

    public static boolean isSurfaceReady(VideoPlayerDelegate delegate) {
        return delegate.surfaceReady;
    }

    public static void resetToStart(VideoPlayerDelegate delegate) {
        delegate.resetToStart();
    }

    public static Activity getActivity(VideoPlayerDelegate delegate) {
        return delegate.activity;
    }

    public static TextureView getTextureView(VideoPlayerDelegate delegate) {
        return delegate.textureView;
    }

    public static FrameLayout getContainer(VideoPlayerDelegate delegate) {
        return delegate.container;
    }

    public static VideoMetaData getMetaData(VideoPlayerDelegate delegate) {
        return delegate.metaData;
    }

    public static Object getLock(VideoPlayerDelegate delegate) {
        return delegate.lock;
    }

    public static long getDuration(VideoPlayerDelegate delegate) {
        return delegate.duration;
    }

    public static void syncStart(VideoPlayerDelegate delegate) {
        delegate.syncStart();
    }

    public static void syncEnd(VideoPlayerDelegate delegate) {
        delegate.syncEnd();
    }

    public static VideoRangeSeekBar getRangeSeekBar(VideoPlayerDelegate delegate) {
        return delegate.rangeSeekBar;
    }

    public static void pausePlayback(VideoPlayerDelegate delegate) {
        delegate.pausePlayback();
    }

    /**
     * prepareAsync returns at once and the prepared listener takes over later. A failing data
     * source is only logged, which leaves mediaPlayer set but never prepared.
     */
    private void initPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
        mediaPlayer.setOnPreparedListener(new PreparedListener(this));
        try {
            mediaPlayer.setDataSource(activity, videoUri);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadMetaData() {
        // Returning here skips both setting duration and registering the layout listener.
        metaData = MediaMetadataHelper.extractMediaInfo(activity, videoUri);
        if (metaData == null) return;
        duration = metaData.duration;
        container.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this));
    }

    /**
     * For example, with the left handle at 0.25 of an 8000 ms clip, both the marker and the player
     * go to 2000 ms.
     */
    private void resetToStart() {
        setPlayButtonVisible(true);
        rangeSeekBar.setPlayProgress(rangeSeekBar.getLeftProgress());
        try {
            seekTo((int) (rangeSeekBar.getLeftProgress() * duration));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses whatever start and end are stored at call time, so after a start-only change, the
     * previous end is used.
     */
    private void notifySegmentLength() {
        long length = endPosition - startPosition;
        if (positionListener != null) {
            positionListener.onDurationChanged(length);
        }
    }

    private void playFromSelection() {
        Log.d(TAG, "Play start: " + System.currentTimeMillis());
        // After a handle move, this seeks first and leaves the start to the seek-complete
        // listener; otherwise it clears that listener and resumes directly.
        if (seekPending) {
            mediaPlayer.setOnSeekCompleteListener(seekCompleteListener);
            // Less than 1 ms left before the right handle: restart from the left handle
            if ((rangeSeekBar.getRightProgress() - rangeSeekBar.getPlayProgress()) * duration < 1.0f) {
                // With the marker parked on the right handle, as seekToRightHandle leaves it, the
                // gap is 0, so playback restarts from the left handle.
                seekTo((int) (duration * rangeSeekBar.getLeftProgress()));
            } else {
                seekTo((int) (duration * rangeSeekBar.getPlayProgress()));
            }
            seekPending = false;
        } else {
            mediaPlayer.setOnSeekCompleteListener(null);
            startPlayback();
        }
    }

    private void pausePlayback() {
        mediaPlayer.pause();
        setPlayButtonVisible(true);
    }

    private void updateEndPosition() {
        // The exact cases pin the bounds to the clip edges. Otherwise the float product is
        // truncated: a right handle at 0.5 of 9001 ms gives (long) 4500.5 = 4500.
        if (rangeSeekBar.getRightProgress() == 1) {
            endPosition = duration;
        } else {
            endPosition = (long) (rangeSeekBar.getRightProgress() * duration);
        }
    }

    private void updateStartPosition() {
        if (rangeSeekBar.getLeftProgress() == 0) {
            startPosition = 0;
        } else {
            startPosition = (long) (rangeSeekBar.getLeftProgress() * duration);
        }
    }

    /**
     * Start is synced before end, and each sync fires its own callback plus a length callback, so
     * the listener sees two length updates.
     */
    private void syncBounds() {
        syncStart();
        syncEnd();
    }

    private void syncStart() {
        updateStartPosition();
        notifyStart(startPosition);
    }

    private void syncEnd() {
        updateEndPosition();
        notifyEnd(endPosition);
    }

    /**
     * Only the marker moves; the player is not repositioned until the next togglePlayback acts on
     * the pending flag.
     */
    public void seekToLeftHandle() {
        seekPending = true;
        rangeSeekBar.setPlayProgress(rangeSeekBar.getLeftProgress());
    }

    public void pauseIfPlaying() {
        if (mediaPlayer.isPlaying()) {
            pausePlayback();
        }
    }

    public static boolean setSurfaceReady(VideoPlayerDelegate delegate, boolean value) {
        return delegate.surfaceReady = value;
    }

    public static boolean setSeekPending(VideoPlayerDelegate delegate, boolean value) {
        return delegate.seekPending = value;
    }

    private void notifyEnd(long timeMs) {
        if (positionListener != null) {
            positionListener.onEndChanged(timeMs);
        }
        notifySegmentLength();
    }

    public void pauseIfSurfaceReady() {
        // Does nothing until a player exists and the surface is ready. pauseIfPlaying and
        // pauseWhenPlaying call isPlaying without these checks.
        if (mediaPlayer != null && surfaceReady && mediaPlayer.isPlaying()) {
            pausePlayback();
        }
    }

    /**
     * A new array {start, end} in milliseconds is built on each call.
     */
    public long[] getSelectionBounds() {
        return new long[]{startPosition, endPosition};
    }

    public VideoMetaData getMetaData() {
        return metaData;
    }

    /**
     * Steps back 100 ms, floored at 0: a start of 50 gives 0. syncStart then reads the start back
     * from the bar rather than from the candidate.
     */
    public void nudgeLeftBack() {
        long candidate = Math.max(startPosition - 100L, 0L);
        rangeSeekBar.setLeftProgress(candidate * 1.0f / duration);
        syncStart();
    }

    /**
     * Capped at endPosition so that the left handle cannot pass the right one; a start of 4950
     * with an end of 5000 moves to 5000.
     */
    public void nudgeLeftForward() {
        long candidate = Math.min(startPosition + 100L, endPosition);
        rangeSeekBar.setLeftProgress(candidate * 1.0f / duration);
        syncStart();
    }

    public void pauseWhenPlaying() {
        if (mediaPlayer.isPlaying()) {
            pausePlayback();
        }
    }

    /**
     * Floored at startPosition, which keeps the right handle from crossing the left one.
     */
    public void nudgeRightBack() {
        long candidate = Math.max(endPosition - 100L, startPosition);
        rangeSeekBar.setRightProgress(candidate * 1.0f / duration);
        syncEnd();
    }

    /**
     * Capped at duration; a fraction of exactly 1 is then read back by updateEndPosition as the
     * full duration.
     */
    public void nudgeRightForward() {
        long candidate = Math.min(endPosition + 100L, duration);
        rangeSeekBar.setRightProgress(candidate * 1.0f / duration);
        syncEnd();
    }

    public void startPlayback() {
        mediaPlayer.start();
        setPlayButtonVisible(false);
        mediaPlayer.setOnSeekCompleteListener(null);
        // The poller clears this field under the same lock when it exits, so a new thread is
        // created only after the previous one has given up the field.
        synchronized (lock) {
            if (progressThread == null) {
                progressThread = new Thread(progressRunnable);
                progressThread.start();
            }
        }
        Log.d(TAG, "Play SeekComplete: " + System.currentTimeMillis());
        // The marker is synced at once from the real position; for example, 3000 ms of a 12000 ms
        // clip gives 0.25.
        float progress = mediaPlayer.getCurrentPosition() * 1.0f / duration;
        if (progress != rangeSeekBar.getPlayProgress()) {
            rangeSeekBar.setPlayProgress(progress);
        }
    }

    public void seekToRightHandle() {
        seekPending = true;
        rangeSeekBar.setPlayProgress(rangeSeekBar.getRightProgress());
    }

    public static Thread setProgressThread(VideoPlayerDelegate delegate, Thread thread) {
        return delegate.progressThread = thread;
    }

    /**
     * The span covers only index length-2, the character just before the appended "s", and draws
     * it at 85% size.
     */
    public CharSequence formatDuration(long timeMs) {
        String formatted = String.format("%s", LayoutSizer.toSeconds(timeMs)) + "s";
        SpannableString spannable = new SpannableString(formatted);
        int length = formatted.length();
        spannable.setSpan(new RelativeSizeSpan(0.85f), length - 2, length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    public static void seekTo(VideoPlayerDelegate delegate, int position) {
        delegate.seekTo(position);
    }

    private void notifyStart(long timeMs) {
        if (positionListener != null) {
            positionListener.onStartChanged(timeMs);
        }
        notifySegmentLength();
    }

    public static void setPlayProgress(VideoPlayerDelegate delegate, float progress) {
        delegate.setPlayProgress(progress);
    }

    /**
     * Ignored until a player exists and the surface is ready.
     */
    @Override
    public void togglePlayback() {
        if (mediaPlayer != null && surfaceReady) {
            if (mediaPlayer.isPlaying()) {
                pausePlayback();
            } else {
                playFromSelection();
            }
        }
    }

    public void setPositionListener(PositionListener listener) {
        this.positionListener = listener;
    }

    public void setRangeSeekBar(VideoRangeSeekBar seekBar) {
        this.rangeSeekBar = seekBar;
    }

    private void setPlayProgress(float progress) {
        rangeSeekBar.setPlayProgress(progress);
    }

    /**
     * Nulling the player makes later null-guarded calls, such as seekTo and pauseIfSurfaceReady,
     * skip it. The seek bar is released whether or not a player existed.
     */
    @Override
    public void release() {
        if (mediaPlayer != null) {
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
                mediaPlayer = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (rangeSeekBar != null) {
            rangeSeekBar.release();
        }
    }

    /**
     * Does nothing while the player is null. The position is clamped to 0..duration. On API 26 and
     * later, SEEK_CLOSEST lands on the exact frame instead of a nearby sync frame.
     */
    private void seekTo(int position) {
        if (mediaPlayer != null) {
            if (position < 0) {
                position = 0;
            }
            if (position > duration) {
                position = (int) duration;
            }
            if (Build.VERSION.SDK_INT >= 26) {
                mediaPlayer.seekTo(position, MediaPlayer.SEEK_CLOSEST);
            } else {
                mediaPlayer.seekTo(position);
            }
        }
    }

    /**
     * Hides the icon by clearing its image rather than hiding the view, so the button stays on
     * screen and clickable.
     */
    private void setPlayButtonVisible(boolean visible) {
        if (visible) {
            playButton.setImageResource(R.drawable.video_play);
        } else {
            playButton.setImageBitmap(null);
        }
    }

    /**
     * Draws only the final character at 85% size.
     */
    private SpannableString buildSpannedText(String text) {
        SpannableString spannable = new SpannableString(text);
        int length = text.length();
        spannable.setSpan(new RelativeSizeSpan(0.85f), length - 1, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    public CharSequence formatTime(long timeMs) {
        return buildSpannedText(LayoutSizer.formatTime(timeMs));
    }

    @Override
    public void initialize() {
        // rangeSeekBar must be set before this point because it is dereferenced here. loadMetaData
        // runs before syncBounds so that the bounds use the real duration.
        playButton = activity.findViewById(R.id.play);
        playButton.setOnClickListener(new PreviewClickListener(this));
        rangeSeekBar.setOnVideoRangeSeekBarListener(rangeListener);
        rangeSeekBar.setVideoSource(activity, videoUri);
        textureView.setSurfaceTextureListener(new SurfaceListener(this));
        loadMetaData();
        initPlayer();
        syncBounds();
    }

    /**
     * All times are in milliseconds; onDurationChanged receives the segment length, end minus
     * start, not the clip length.
     */
    public interface PositionListener {
        void onEndChanged(long timeMs);

        void onStartChanged(long timeMs);

        void onDurationChanged(long timeMs);
    }
}
