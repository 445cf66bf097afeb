/*
 * Adapts an OnMediaItemSelectedListener event into removing that item from the activity's
 * selection.
 */
package app.picker.ui;

import com.github.picker.BaseMultiImagePickerActivity;
import com.github.picker.model.MediaItem;

import app.picker.callback.OnMediaItemSelectedListener;

public class ItemDeleteHandler implements OnMediaItemSelectedListener {

    public final BaseMultiImagePickerActivity activity;

    public ItemDeleteHandler(BaseMultiImagePickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMediaItemSelected(MediaItem item) {
        // Despite the listener's name, the callback here removes the item from the selection
        // rather than adding it.
        BaseMultiImagePickerActivity.removeSelectedItem(activity, item);
    }

}
