package pl.droidsonroids.gif;

import android.content.ContentResolver;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for android-gif-drawable's InputSource (pl.droidsonroids.gif), whose native library
 * does not load on the JVM host. A source only hands its bytes to the stand-in GifDecoder.
 */
public abstract class InputSource {

    abstract byte[] readBytes() throws IOException;

    public static class UriSource extends InputSource {
        private final ContentResolver contentResolver;
        private final Uri uri;

        public UriSource(ContentResolver contentResolver, Uri uri) {
            this.contentResolver = contentResolver;
            this.uri = uri;
        }

        @Override
        byte[] readBytes() throws IOException {
            InputStream in = contentResolver.openInputStream(uri);
            if (in == null) {
                throw new IOException("Could not open " + uri);
            }
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[16 * 1024];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            } finally {
                in.close();
            }
        }
    }
}
