/*
 * Wraps a MediaScannerConnection that starts connecting as soon as it is built; the listener sets
 * connected once the service is reached, and only then are scan requests passed on with one of the
 * MIME types here.
 */
package app.editor.image;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.util.Log;

public class MediaScanner {

    public static String IMAGE_TYPE = "image/*";
    public static String GIF_TYPE = "image/gif";
    public static String VIDEO_TYPE = "video/mp4";

    public boolean connected;
    public MediaScannerConnection connection;

    public MediaScanner(Context context) {
        connection = new MediaScannerConnection(context, new MediaScanListener(this));
        connection.connect();
    }

    public static boolean setConnected(MediaScanner scanner, boolean connected) {
        scanner.connected = connected;
        return connected;
    }

    /**
     * @param path 本地文件全路径
     */
    public void scanLocalFile(String path, String type) {
        // Requests made before the connect callback arrives are logged and dropped, not queued.
        if (connected) {
            Log.d("test", "scannerConnected, scan local path:" + path);
            connection.scanFile(path, type);
        } else {
            Log.d("test", "scannerConnected, 没有建立连接" + path);
        }
    }

    /**
     * Disconnects once; a later call sees null and does nothing.
     */
    public void release() {
        if (null != connection) {
            connection.disconnect();
            connection = null;
        }
    }
}
