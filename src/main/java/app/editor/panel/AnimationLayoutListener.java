/*
 * Writes each integer from Panel's slide animation into the view's bottom margin, which moves the
 * panel. Panel.isOpen reads the same margin, so the panel counts as open only at exactly 0.
 */
package app.editor.panel;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.FrameLayout;

public class AnimationLayoutListener implements ValueAnimator.AnimatorUpdateListener {
    public final Panel panel;
    public final View view;

    public AnimationLayoutListener(Panel panel, View view) {
        this.panel = panel;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        int h = (Integer) valueAnimator.getAnimatedValue();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        params.bottomMargin = h;
        view.setLayoutParams(params);
    }
}
