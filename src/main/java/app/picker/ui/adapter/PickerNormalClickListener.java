/*
 * Turns a click on a picker grid cell into an OnMediaItemClickListener call carrying that cell's
 * item.
 */
package app.picker.ui.adapter;

import android.view.View;

import com.github.picker.model.MediaItem;

public class PickerNormalClickListener implements View.OnClickListener {

    public final PickerNormalAdapter adapter;
    public final MediaItem item;

    public PickerNormalClickListener(PickerNormalAdapter adapter, MediaItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The listener is looked up at click time, so one set after binding still applies. Clicks
        // made while none is set are dropped.
        if (PickerNormalAdapter.getListener(adapter) != null) {
            PickerNormalAdapter.getListener(adapter).onMediaItemClick(v, item);
        }
    }

}
