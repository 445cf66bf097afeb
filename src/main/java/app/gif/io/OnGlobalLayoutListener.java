/*
 * Waits for the scroll view's first layout pass to learn its width, then hands that width to the
 * indicator as the content width.
 */
package app.gif.io;

import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;

import com.landeza.gifmaker.maker.view.HorizontalScrollViewIndicator;

public class OnGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final HorizontalScrollViewIndicator indicator;
    public final HorizontalScrollView scrollView;

    public OnGlobalLayoutListener(HorizontalScrollViewIndicator indicator,
                                  HorizontalScrollView scrollView) {
        this.indicator = indicator;
        this.scrollView = scrollView;
    }

    @Override
    public void onGlobalLayout() {
        // Removing itself first makes this run once; without it, every later layout would set the
        // width again.
        scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        int contentWidth = scrollView.getWidth();
        HorizontalScrollViewIndicator.setContentWidth(indicator, contentWidth);
    }
}
