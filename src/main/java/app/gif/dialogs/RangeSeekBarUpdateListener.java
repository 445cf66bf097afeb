/*
 * Requests a redraw of the range seek bar on each animator update so the bar repaints while the
 * animation runs. The update value is not read.
 */
package app.gif.dialogs;

import android.animation.ValueAnimator;

import com.landeza.gifmaker.maker.widget.MaterialRangeSeekBar;

public class RangeSeekBarUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final MaterialRangeSeekBar slider;

    public RangeSeekBarUpdateListener(MaterialRangeSeekBar slider) {
        this.slider = slider;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        slider.invalidate();
    }
}
