/*
 * Connection client for MediaScanner: the connect callback sets the scanner's connected flag,
 * which scanLocalFile needs before it will scan, and each finished scan only writes a debug log.
 */
package app.editor.image;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

public class MediaScanListener implements MediaScannerConnection.MediaScannerConnectionClient {

    public final MediaScanner helper;

    public MediaScanListener(MediaScanner helper) {
        this.helper = helper;
    }

    @Override
    public void onMediaScannerConnected() {
        MediaScanner.setConnected(this.helper, true);
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        Log.d("test", "scan complete");
    }
}
