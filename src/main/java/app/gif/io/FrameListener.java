/*
 * Callback handed a bitmap frame together with its index.
 */
package app.gif.io;

import android.graphics.Bitmap;

public interface FrameListener {
    public void onFrameAvailable(Bitmap bitmap, int index);
}
