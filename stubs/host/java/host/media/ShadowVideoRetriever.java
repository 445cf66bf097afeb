/*
 * Answers MediaMetadataRetriever calls from one VideoFile opened by whichever setDataSource
 * overload runs; use releases the previous video first, so each instance holds at most one open
 * file.
 */
package host.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaDataSource;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Map;

/**
 * Stand-in for the device's MediaMetadataRetriever (Robolectric's answers only what a test put
 * in): metadata and frames of the video itself, decoded by {@link VideoFile} with jcodec. Listed
 * in src/test/resources/robolectric.properties.
 */
@Implements(MediaMetadataRetriever.class)
public class ShadowVideoRetriever extends ShadowMediaMetadataRetriever {
    private VideoFile video;

    private void use(VideoFile next) throws IOException {
        release();
        video = next;
    }

    @Implementation
    @Override
    protected void setDataSource(Context context, Uri uri) {
        try {
            use(VideoFile.open(context, uri));
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Implementation
    @Override
    protected void setDataSource(String path) {
        setDataSource(null, path.startsWith("file:") ? Uri.parse(path) : Uri.fromFile(new File(path)));
    }

    @Implementation
    @Override
    protected void setDataSource(String path, Map<String, String> headers) {
        setDataSource(path);
    }

    @Implementation
    @Override
    protected void setDataSource(FileDescriptor fd, long offset, long length) {
        try {
            use(VideoFile.open(fd, offset, length));
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Implementation
    @Override
    protected void setDataSource(MediaDataSource source) {
        try {
            use(VideoFile.open(source));
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Implementation
    @Override
    protected String extractMetadata(int keyCode) {
        if (video == null) {
            return null;
        }
        // Only these five keys are answered here and any other gives null, whereas the device also
        // reports keys such as the MIME type and bit rate.
        switch (keyCode) {
            case MediaMetadataRetriever.METADATA_KEY_DURATION:
                return String.valueOf(video.durationMs());
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH:
                return String.valueOf(video.width());
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT:
                return String.valueOf(video.height());
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION:
                return String.valueOf(video.rotation());
            case MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO:
                return "yes";
            default:
                return null;
        }
    }

    @Implementation
    @Override
    protected Bitmap getFrameAtTime() {
        return getFrameAtTime(-1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
    }

    @Implementation
    @Override
    protected Bitmap getFrameAtTime(long timeUs, int option) {
        if (video == null) {
            throw new IllegalStateException("no data source");
        }
        try {
            return video.frameAt(timeUs, option);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * params is ignored here, so the frame is always ARGB_8888, whereas the device honours the
     * preferred config set in BitmapParams.
     */
    @Implementation
    @Override
    protected Bitmap getFrameAtTime(long timeUs, int option, MediaMetadataRetriever.BitmapParams params) {
        return getFrameAtTime(timeUs, option);
    }

    /** Scaled to fit within dstWidth x dstHeight, keeping the aspect ratio, as the device does. */
    @Implementation
    @Override
    protected Bitmap getScaledFrameAtTime(long timeUs, int option, int dstWidth, int dstHeight) {
        Bitmap frame = getFrameAtTime(timeUs, option);
        if (frame == null) {
            return null;
        }
        float scale = Math.min((float) dstWidth / frame.getWidth(), (float) dstHeight / frame.getHeight());
        return Bitmap.createScaledBitmap(frame, Math.max(1, Math.round(frame.getWidth() * scale)),
                Math.max(1, Math.round(frame.getHeight() * scale)), true);
    }

    @Implementation
    protected void release() throws IOException {
        if (video != null) {
            video.close();
            video = null;
        }
    }
}
