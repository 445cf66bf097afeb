/*
 * Adapts a media-item click to the activity: the clicked item is added to the selection.
 */
package app.picker.ui;

import android.view.View;

import com.github.picker.BaseMultiImagePickerActivity;
import com.github.picker.model.MediaItem;

import app.picker.callback.OnMediaItemClickListener;

public class ItemClickHandler implements OnMediaItemClickListener {

    public final BaseMultiImagePickerActivity activity;

    public ItemClickHandler(BaseMultiImagePickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMediaItemClick(View itemView, MediaItem item) {
        // The clicked View is ignored; only the item is passed to the activity's selection.
        BaseMultiImagePickerActivity.addSelectedItem(activity, item);
    }

}
