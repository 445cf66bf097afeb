package app.media.frames;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.exifinterface.media.ExifInterface;

import app.editor.image.PixelUtils;
import app.gif.load.ImageUrisLoadTask;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * One frame per image, turned upright by its EXIF orientation. Images that can't be decoded are
 * left out, as the editor's loader leaves them out, so the indices match the editor's frames.
 */
public class UriListFrameSource implements FrameSource {

    public final ContentResolver resolver;
    public final ArrayList<Uri> uris;
    private int position;
    private int index = -1;
    private Bitmap frame;

    public UriListFrameSource(ContentResolver resolver, ArrayList<Uri> uris) {
        this.resolver = resolver;
        this.uris = uris;
    }

    @Override
    public boolean prepare() {
        return uris != null && !uris.isEmpty();
    }

    @Override
    public boolean next() {
        while (position < uris.size()) {
            frame = decode(uris.get(position++));
            if (frame != null) {
                index++;
                return true;
            }
        }
        return false;
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public Bitmap get() {
        return frame;
    }

    private Bitmap decode(Uri uri) {
        try {
            int degrees;
            try (InputStream in = resolver.openInputStream(uri)) {
                degrees = ImageUrisLoadTask.orientationToDegrees(new ExifInterface(in).getAttributeInt(
                        ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
            }
            Bitmap bitmap;
            try (InputStream in = resolver.openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in);
            }
            if (bitmap != null && degrees != 0) {
                bitmap = PixelUtils.rotateBitmap(bitmap, degrees);
            }
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }
}
