/*
 * Animator listener that, when the animation ends, removes every listener from the stored
 * animator, itself included, so none stays attached for later runs.
 */
package app.gif.dialogs;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;

import com.landeza.gifmaker.maker.widget.MaterialRangeSeekBar;

public class RangeSeekBarAnimatorEndAdapter extends AnimatorListenerAdapter {
    public final MaterialRangeSeekBar slider;
    public final ObjectAnimator animator;

    public RangeSeekBarAnimatorEndAdapter(MaterialRangeSeekBar slider, ObjectAnimator animator) {
        this.slider = slider;
        this.animator = animator;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        animator.removeAllListeners();
    }
}
