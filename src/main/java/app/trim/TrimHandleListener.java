/*
 * Forwards press events from the HalfLinearLayout to the NumberView. A left press sets pressed
 * state 1, a right press sets 2, and a release sets 0. Left and right presses then notify the
 * view's press callback if one is set, while a release only resets the state.
 */
package app.trim;

import android.view.View;

import com.landeza.gifmaker.trim.HalfLinearLayout;
import com.landeza.gifmaker.trim.NumberView;

public class TrimHandleListener implements HalfLinearLayout.PressListener {

    public final NumberView numberView;

    public TrimHandleListener(NumberView numberView) {
        this.numberView = numberView;
    }

    @Override
    public void onPressLeft(View v) {
        NumberView.setPressedState(numberView, v, 1);
        if (NumberView.getPressCallback(numberView) != null) {
            NumberView.getPressCallback(numberView).onLeftPress();
        }
    }

    @Override
    public void onPressRight(View v) {
        NumberView.setPressedState(numberView, v, 2);
        if (NumberView.getPressCallback(numberView) != null) {
            NumberView.getPressCallback(numberView).onRightPress();
        }
    }

    @Override
    public void onRelease(View v) {
        NumberView.setPressedState(numberView, v, 0);
    }
}
