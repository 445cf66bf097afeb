/*
 * Drives frame drawing for an ImagesPlayView on the looper it is given. Message 0 draws a frame
 * and, while the view is playing, advances the index and posts the next 0 after the returned
 * interval, forming a loop. Messages 1 and 2 draw once without scheduling anything; other codes
 * are ignored.
 */
package app.gif.dialogs;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.landeza.gifmaker.maker.widget.ImagesPlayView;

public class ImagesPlayHandler extends Handler {
    public final ImagesPlayView view;

    public ImagesPlayHandler(ImagesPlayView view, Looper looper) {
        super(looper);
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;
        if (what == 0) {
            // draw the current frame and schedule the next one while playing
            long frameInterval = ImagesPlayView.doDrawFrame(view);
            if (ImagesPlayView.getPlayingState(view)) {
                ImagesPlayView.doAdvanceIndex(view);
                // The next tick goes through the view's own play handler. With an interval of 100
                // the following frame is drawn 100 ms later, and the loop ends once the playing
                // state reads false.
                ImagesPlayView.getPlayHandler(view).sendEmptyMessageDelayed(0, frameInterval);
            }
        } else if (what == 1) {
            ImagesPlayView.doDrawFrame(view);
        } else if (what == 2) {
            ImagesPlayView.doDrawFrame(view);
        }
    }
}
