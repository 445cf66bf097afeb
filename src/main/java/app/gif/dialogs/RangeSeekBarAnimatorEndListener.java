/*
 * Animator end listener that removes all listeners from the stored animator, this one included, so
 * none stays attached for later runs.
 */
package app.gif.dialogs;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;

import com.landeza.gifmaker.maker.widget.MaterialRangeSeekBar;

public class RangeSeekBarAnimatorEndListener extends AnimatorListenerAdapter {
    public final MaterialRangeSeekBar slider;
    public final ObjectAnimator animator;

    public RangeSeekBarAnimatorEndListener(MaterialRangeSeekBar slider, ObjectAnimator animator) {
        this.slider = slider;
        this.animator = animator;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        animator.removeAllListeners();
        // The adapter's own onAnimationEnd is empty, so this call adds no behavior.
        super.onAnimationEnd(animation);
    }
}
