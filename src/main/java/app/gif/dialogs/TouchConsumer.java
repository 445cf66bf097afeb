/*
 * Reports every touch as handled, so the view's own onTouchEvent never runs.
 */
package app.gif.dialogs;

import android.view.MotionEvent;
import android.view.View;

public class TouchConsumer implements View.OnTouchListener{
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
