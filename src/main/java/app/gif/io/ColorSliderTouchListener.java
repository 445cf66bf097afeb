/*
 * Forwards every touch on the slider to ColorSliderView.handleTouch; its return value tells
 * Android whether the event was consumed.
 */
package app.gif.io;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.landeza.gifmaker.maker.view.ColorSliderView;

public class ColorSliderTouchListener implements View.OnTouchListener {

    public final ColorSliderView slider;

    public ColorSliderTouchListener(ColorSliderView slider) {
        this.slider = slider;
    }

    /**
     * Suppresses the lint check that expects touch listeners to call performClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return ColorSliderView.handleTouch(slider, event);
    }
}
