package host.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for the device's MediaPlayer (Robolectric's plays only media a test described): takes
 * the duration and video size from the video itself, read by {@link VideoFile} with jcodec, and
 * leaves playback to Robolectric's player. Listed in src/test/resources/robolectric.properties.
 */
@Implements(MediaPlayer.class)
public class ShadowVideoPlayer extends ShadowMediaPlayer {
    private int videoWidth;
    private int videoHeight;

    private void describe(DataSource source, Context context, Uri uri) {
        try (VideoFile video = VideoFile.open(context, uri)) {
            boolean turned = video.rotation() == 90 || video.rotation() == 270;
            videoWidth = turned ? video.height() : video.width();
            videoHeight = turned ? video.width() : video.height();
            addMediaInfo(source, new MediaInfo((int) video.durationMs(), 0));
        } catch (IOException e) {
            addException(source, e);
        }
    }

    @Implementation
    @Override
    protected void setDataSource(Context context, Uri uri) throws IOException {
        describe(DataSource.toDataSource(context, uri), context, uri);
        super.setDataSource(context, uri);
    }

    @Implementation
    @Override
    protected void setDataSource(String path) throws IOException {
        // Any path not starting with "file:" is read as a local file, while the device player also
        // takes http and rtsp URLs.
        describe(DataSource.toDataSource(path), null,
                path.startsWith("file:") ? Uri.parse(path) : Uri.fromFile(new File(path)));
        super.setDataSource(path);
    }

    /** Displayed size: sides swapped for a quarter turn. */
    @Implementation
    @Override
    protected int getVideoWidth() {
        return videoWidth;
    }

    @Implementation
    @Override
    protected int getVideoHeight() {
        return videoHeight;
    }
}
