/*
 * Tree-observer variant of the scroll forwarder. The callback carries no coordinates and fires for
 * scrolls anywhere in the view tree, so the offset is read from the scroll view itself and passed
 * to the indicator.
 */
package app.gif.io;

import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;

import com.landeza.gifmaker.maker.view.HorizontalScrollViewIndicator;

public class OnScrollChangedListener implements ViewTreeObserver.OnScrollChangedListener {
    public final HorizontalScrollViewIndicator indicator;
    public final HorizontalScrollView scrollView;

    public OnScrollChangedListener(HorizontalScrollViewIndicator indicator, HorizontalScrollView scrollView) {
        this.indicator = indicator;
        this.scrollView = scrollView;
    }

    @Override
    public void onScrollChanged() {
        int scrollX = scrollView.getScrollX();
        scrollView.getScrollY();
        indicator.updateProgress(scrollView, scrollX);
    }
}
