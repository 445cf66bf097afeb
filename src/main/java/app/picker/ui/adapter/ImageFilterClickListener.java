/*
 * Turns a tap on a filter-grid cell into an OnItemClickListener call carrying that cell's item.
 */
package app.picker.ui.adapter;

import android.view.View;

import com.github.picker.model.MediaItem;

public class ImageFilterClickListener implements View.OnClickListener {

    public final ImageFilterAdapter adapter;
    public final MediaItem item;

    public ImageFilterClickListener(ImageFilterAdapter adapter, MediaItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at click time, so a listener set after binding still applies. Taps
        // made while none is set are ignored.
        if (ImageFilterAdapter.getListener(adapter) != null) {
            ImageFilterAdapter.getListener(adapter).onItemClick(v, item);
        }
    }

}
