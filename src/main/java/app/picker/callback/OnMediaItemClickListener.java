/*
 * Click callback for a single media item, given together with its view.
 */
package app.picker.callback;

import android.view.View;

import com.github.picker.model.MediaItem;

public interface OnMediaItemClickListener {
	void onMediaItemClick(View view, MediaItem item);
}
