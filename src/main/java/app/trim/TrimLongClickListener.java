/*
 * Reads the layout's left pressed state, and reads the right one only when left is not pressed. It
 * then returns false, so the long press is not consumed.
 */
package app.trim;

import android.view.View;

import com.landeza.gifmaker.trim.HalfLinearLayout;

public class TrimLongClickListener implements View.OnLongClickListener {
    public final HalfLinearLayout layout;

    public TrimLongClickListener(HalfLinearLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean onLongClick(View v) {
        if (!HalfLinearLayout.isLeftPressed(layout)) {
            HalfLinearLayout.isRightPressed(layout);
        }

        return false;

    }
}
