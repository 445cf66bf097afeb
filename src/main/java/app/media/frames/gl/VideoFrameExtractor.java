package app.media.frames.gl;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import java.io.IOException;

/**
 * 从视频中按固定帧率取出 start..end 之间的帧，每取出一帧就同步交给 FrameSink（ARGB_8888）。
 */
public class VideoFrameExtractor {

    public interface FrameSink {
        void onFrame(Bitmap frame, int index);
    }

    public final long startMs;
    public final long endMs;
    public final int fps;
    public final FrameSink sink;

    public VideoFrameExtractor(long startMs, long endMs, int fps, FrameSink sink) {
        this.startMs = startMs;
        this.endMs = endMs;
        this.fps = fps;
        this.sink = sink;
    }

    /**
     * 阻塞到所有帧都交给 sink 为止。帧数为 round((end - start) * fps / 1000)，第 i 帧取 start + i / fps 秒处最近的一帧；
     * 取不到的帧跳过。
     */
    public void extractFrames(Context context, Uri uri) throws IOException {
        if (fps <= 0) {
            throw new IOException("fps must be positive: " + fps);
        }
        int count = Math.round((endMs - startMs) * fps / 1000f);
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, uri);
            for (int i = 0; i < count; i++) {
                long timeUs = startMs * 1000 + i * 1000000L / fps;
                Bitmap frame = retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST);
                if (frame == null) {
                    continue;
                }
                if (frame.getConfig() != Bitmap.Config.ARGB_8888) {
                    frame = frame.copy(Bitmap.Config.ARGB_8888, false);
                }
                sink.onFrame(frame, i);
            }
        } catch (RuntimeException e) {
            throw new IOException("Could not read video " + uri + ": " + e.getMessage(), e);
        } finally {
            retriever.release();
        }
    }
}
