/*
 * Opens a video from a file, a descriptor slice, a content URI or a MediaDataSource, builds a
 * jcodec FrameGrab over it, and reads size, duration and rotation from the video track's metadata.
 * frameAt seeks a frame, converts it to RGB and turns it by the rotation into a Bitmap. close
 * frees the channel and, for a content URI, the ParcelFileDescriptor opened for it.
 */
package host.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaDataSource;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import org.jcodec.api.FrameGrab;
import org.jcodec.api.JCodecException;
import org.jcodec.common.DemuxerTrackMeta;
import org.jcodec.common.io.ByteBufferSeekableByteChannel;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.io.SeekableByteChannel;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.jcodec.common.model.Rect;
import org.jcodec.scale.ColorUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * Stand-in for the device's video decoder (Robolectric decodes no video): reads the video track
 * of an MP4/MOV file with the pure-Java org.jcodec:jcodec. Used by the MediaStore stand-in and the
 * MediaMetadataRetriever and MediaPlayer shadows. Frames are taken at a constant frame rate.
 */
final class VideoFile implements Closeable {
    private final SeekableByteChannel channel;
    private final Closeable owner;
    private final FrameGrab grab;
    private final DemuxerTrackMeta meta;

    private VideoFile(SeekableByteChannel channel, Closeable owner) throws IOException {
        this.channel = channel;
        this.owner = owner;
        try {
            grab = FrameGrab.createFrameGrab(channel);
        } catch (JCodecException | RuntimeException e) {
            close();
            throw new IOException("not a video jcodec can read", e);
        }
        meta = grab.getVideoTrack().getMeta();
    }

    static VideoFile open(File file) throws IOException {
        return new VideoFile(NIOUtils.readableChannel(file), null);
    }

    /** The caller keeps the descriptor open while the video is read. */
    static VideoFile open(FileDescriptor fd, long offset, long length) throws IOException {
        return new VideoFile(new Slice(new FileInputStream(fd).getChannel(), offset, length), null);
    }

    static VideoFile open(Context context, Uri uri) throws IOException {
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return open(new File(uri.getPath()));
        }
        ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri, "r");
        if (pfd == null) {
            throw new IOException("no file for " + uri);
        }
        return new VideoFile(new Slice(new FileInputStream(pfd.getFileDescriptor()).getChannel(), 0, Long.MAX_VALUE), pfd);
    }

    /**
     * The whole source is copied into memory up front, whereas the device pulls bytes from a
     * MediaDataSource through readAt only as it needs them; a short read ends the copy and leaves
     * the remaining bytes zero.
     */
    static VideoFile open(MediaDataSource source) throws IOException {
        byte[] bytes = new byte[(int) source.getSize()];
        for (int read = 0, n; read < bytes.length; read += n) {
            n = source.readAt(read, bytes, read, bytes.length - read);
            if (n <= 0) {
                break;
            }
        }
        return new VideoFile(ByteBufferSeekableByteChannel.readFromByteBuffer(ByteBuffer.wrap(bytes)), null);
    }

    long durationMs() {
        return Math.round(meta.getTotalDuration() * 1000);
    }

    /** Width as stored, before rotation. */
    int width() {
        return meta.getVideoCodecMeta().getSize().getWidth();
    }

    int height() {
        return meta.getVideoCodecMeta().getSize().getHeight();
    }

    /** Clockwise degrees the frames are turned for display. */
    int rotation() {
        return meta.getOrientation() == null ? 0 : Integer.parseInt(meta.getOrientation().name().substring(2));
    }

    /**
     * The frame shown at timeUs, or the sync frame before, after or nearest it, as
     * MediaMetadataRetriever's options ask; turned by the rotation, as the device returns it.
     */
    Bitmap frameAt(long timeUs, int option) throws IOException {
        int count = meta.getTotalFrames();
        int frame = (int) Math.max(0, Math.min(count - 1, Math.floor(timeUs / 1e6 * count / meta.getTotalDuration())));
        int[] keys = meta.getSeekFrames();
        if (option != MediaMetadataRetriever.OPTION_CLOSEST && keys != null && keys.length > 0) {
            int before = keys[0];
            int after = -1;
            for (int key : keys) {
                if (key <= frame) {
                    before = key;
                } else {
                    after = key;
                    break;
                }
            }
            if (option == MediaMetadataRetriever.OPTION_PREVIOUS_SYNC || after < 0) {
                frame = before;
            } else if (option == MediaMetadataRetriever.OPTION_NEXT_SYNC || after - frame < frame - before) {
                frame = after;
            } else {
                frame = before;
            }
        }
        Picture picture;
        try {
            picture = grab.seekToFramePrecise(frame).getNativeFrame();
        } catch (JCodecException e) {
            throw new IOException(e);
        }
        if (picture == null) {
            return null;
        }
        Picture rgb = Picture.create(picture.getWidth(), picture.getHeight(), ColorSpace.RGB);
        ColorUtil.getTransform(picture.getColor(), ColorSpace.RGB).transform(picture, rgb);
        Rect crop = picture.getCrop() != null ? picture.getCrop() : new Rect(0, 0, picture.getWidth(), picture.getHeight());
        int w = crop.getWidth();
        int h = crop.getHeight();
        byte[] data = rgb.getPlaneData(0);
        int rotation = rotation();
        int[] argb = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int i = ((y + crop.getY()) * picture.getWidth() + x + crop.getX()) * 3;
                int color = 0xff000000 | (data[i] + 128) << 16 | (data[i + 1] + 128) << 8 | (data[i + 2] + 128);
                if (rotation == 90) {
                    argb[x * h + h - 1 - y] = color;
                } else if (rotation == 180) {
                    argb[(h - 1 - y) * w + w - 1 - x] = color;
                } else if (rotation == 270) {
                    argb[(w - 1 - x) * h + y] = color;
                } else {
                    argb[y * w + x] = color;
                }
            }
        }
        boolean turned = rotation == 90 || rotation == 270;
        return Bitmap.createBitmap(argb, turned ? h : w, turned ? w : h, Bitmap.Config.ARGB_8888);
    }

    @Override
    public void close() throws IOException {
        channel.close();
        if (owner != null) {
            owner.close();
        }
    }

    /** Part of a file read through a descriptor that someone else owns and closes. */
    private static final class Slice implements SeekableByteChannel {
        private final FileChannel file;
        private final long start;
        private final long size;
        private long position;

        Slice(FileChannel file, long start, long length) throws IOException {
            this.file = file;
            this.start = start;
            this.size = Math.min(length, file.size() - start);
        }

        @Override
        public int read(ByteBuffer dst) throws IOException {
            if (position >= size) {
                return -1;
            }
            int limit = dst.limit();
            dst.limit((int) Math.min(limit, dst.position() + size - position));
            int n = file.read(dst, start + position);
            dst.limit(limit);
            if (n > 0) {
                position += n;
            }
            return n;
        }

        @Override
        public int write(ByteBuffer src) throws IOException {
            throw new IOException("read only");
        }

        @Override
        public long position() {
            return position;
        }

        @Override
        public SeekableByteChannel setPosition(long newPosition) {
            position = newPosition;
            return this;
        }

        @Override
        public long size() {
            return size;
        }

        @Override
        public SeekableByteChannel truncate(long size) throws IOException {
            throw new IOException("read only");
        }

        @Override
        public boolean isOpen() {
            return true;
        }

        @Override
        public void close() {
            // The descriptor's owner closes it.
        }
    }
}
