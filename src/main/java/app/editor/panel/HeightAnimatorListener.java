/*
 * Writes each animated integer as the text panel's layout height, which lets
 * TextPanel.animateToggle grow or shrink it; TextPanel.isExpanded later compares this height with
 * the normal one.
 */
package app.editor.panel;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

public class HeightAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final TextPanel panel;

    public HeightAnimatorListener(TextPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        int h = (Integer) valueAnimator.getAnimatedValue();
        ViewGroup.LayoutParams params = TextPanel.getLayoutView(panel).getLayoutParams();
        params.height = h;
        TextPanel.getLayoutView(panel).setLayoutParams(params);
    }
}
