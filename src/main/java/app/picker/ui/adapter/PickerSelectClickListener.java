/*
 * Turns a tap on a selected item's delete button into an OnMediaItemSelectedListener call carrying
 * that item.
 */
package app.picker.ui.adapter;

import android.view.View;

import com.github.picker.model.MediaItem;

public class PickerSelectClickListener implements View.OnClickListener {

    public final PickerSelectAdapter adapter;
    public final MediaItem item;

    public PickerSelectClickListener(PickerSelectAdapter adapter, MediaItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at click time, so a later setListener applies. Taps made while none
        // is set are ignored, and the item stays in the list.
        if (PickerSelectAdapter.getListener(adapter) != null) {
            PickerSelectAdapter.getListener(adapter).onMediaItemSelected(item);
        }
    }

}
