/*
 * Forwards the scroll view's horizontal offset to the indicator on each scroll.
 * View.OnScrollChangeListener needs API level 23 or later, unlike the tree-observer variant.
 */
package app.gif.io;

import android.view.View;
import android.widget.HorizontalScrollView;

import com.landeza.gifmaker.maker.view.HorizontalScrollViewIndicator;

public class OnScrollChangeListener implements View.OnScrollChangeListener {

    public final HorizontalScrollViewIndicator indicator;
    public final HorizontalScrollView scrollView;

    public OnScrollChangeListener(HorizontalScrollViewIndicator indicator,
                                  HorizontalScrollView scrollView) {
        this.indicator = indicator;
        this.scrollView = scrollView;
    }

    @Override
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Only scrollX is used; the vertical values are ignored.
        indicator.updateProgress(scrollView, scrollX);
    }
}
