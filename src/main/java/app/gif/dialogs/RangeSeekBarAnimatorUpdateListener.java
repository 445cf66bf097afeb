/*
 * Invalidates the range seek bar on every animation frame so it is redrawn while the animation
 * runs. The animation's own value is not read here.
 */
package app.gif.dialogs;

import android.animation.ValueAnimator;

import com.landeza.gifmaker.maker.widget.MaterialRangeSeekBar;

public class RangeSeekBarAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final MaterialRangeSeekBar slider;

    public RangeSeekBarAnimatorUpdateListener(MaterialRangeSeekBar slider) {
        this.slider = slider;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        slider.invalidate();
    }
}
