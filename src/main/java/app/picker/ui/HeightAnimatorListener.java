/*
 * Animates the height of the activity's bottom layout. On each animator frame it writes the
 * current animated value into that layout's height.
 */
package app.picker.ui;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import com.github.picker.BaseMultiImagePickerActivity;

public class HeightAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    public final BaseMultiImagePickerActivity activity;

    public HeightAnimatorListener(BaseMultiImagePickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The cast needs the animator to produce Integer values, as ValueAnimator.ofInt does. A
        // float animator would throw ClassCastException here.
        int value = (int) (valueAnimator.getAnimatedValue());
        ViewGroup.LayoutParams params = BaseMultiImagePickerActivity.getBottomAnimLayout(activity).getLayoutParams();
        params.height = value;
        // Setting the params again is what makes the view re-lay itself out with the new height;
        // changing the field alone does not.
        BaseMultiImagePickerActivity.getBottomAnimLayout(activity).setLayoutParams(params);
    }
}
