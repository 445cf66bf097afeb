/*
 * Callback told which media item was selected, without any view.
 */
package app.picker.callback;

import com.github.picker.model.MediaItem;

public interface OnMediaItemSelectedListener {
    void onMediaItemSelected(MediaItem item);
}
