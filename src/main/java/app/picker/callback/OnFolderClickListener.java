/*
 * Callback for a click on a folder view, passing the view and its MediaFolder.
 */
package app.picker.callback;

import android.view.View;

import com.github.picker.model.MediaFolder;

public interface OnFolderClickListener {
    void onFolderClick(View view, MediaFolder folder);
}
