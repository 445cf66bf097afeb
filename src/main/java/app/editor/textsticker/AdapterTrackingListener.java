/*
 * While a row's range slider is being dragged, tells the adapter's list not to intercept touch
 * events, and turns interception back on when the drag ends.
 */
package app.editor.textsticker;

import com.landeza.gifmaker.maker.widget.MaterialRangeSeekBar;

public class AdapterTrackingListener implements MaterialRangeSeekBar.OnTrackingChangeListener {
    public final TextStickerAdapter adapter;

    public AdapterTrackingListener(TextStickerAdapter textStickerAdapter) {
        adapter = textStickerAdapter;
    }

    @Override
    public void onStartTrackingTouch() {
        adapter.recyclerView.setShouldInterceptTouchEvent(false);
    }

    @Override
    public void onStopTrackingTouch() {
        adapter.recyclerView.setShouldInterceptTouchEvent(true);
    }
}
