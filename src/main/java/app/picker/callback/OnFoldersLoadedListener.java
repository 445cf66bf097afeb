/*
 * Callback that receives the list of folders once a load finishes.
 */
package app.picker.callback;

import com.github.picker.model.MediaFolder;

import java.util.ArrayList;

public interface OnFoldersLoadedListener {
	void onFoldersLoaded(ArrayList<MediaFolder> folders);
}
