package app.media.frames;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;

import pl.droidsonroids.gif.GifDecoder;
import pl.droidsonroids.gif.InputSource;

/**
 * The frames of a GIF, decoded into one reused bitmap as the editor's GifUriLoadTask does: each
 * frame must be used before the next.
 */
public class UriFrameSource implements FrameSource {

    public final ContentResolver resolver;
    public final Uri uri;
    private GifDecoder decoder;
    private Bitmap frame;
    private int index = -1;

    public UriFrameSource(ContentResolver resolver, Uri uri) {
        this.resolver = resolver;
        this.uri = uri;
    }

    @Override
    public boolean prepare() {
        try {
            decoder = new GifDecoder(new InputSource.UriSource(resolver, uri));
        } catch (Exception e) {
            return false;
        }
        frame = Bitmap.createBitmap(decoder.getWidth(), decoder.getHeight(), Bitmap.Config.ARGB_8888);
        return true;
    }

    @Override
    public boolean next() {
        if (index + 1 >= decoder.getNumberOfFrames()) {
            decoder.recycle();
            return false;
        }
        index++;
        return true;
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public Bitmap get() {
        decoder.seekToFrame(index, frame);
        return frame;
    }
}
