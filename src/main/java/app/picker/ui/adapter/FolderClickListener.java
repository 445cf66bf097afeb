/*
 * Turns a row click into an OnFolderClickListener call carrying the folder bound to that row.
 */
package app.picker.ui.adapter;

import android.view.View;

import com.github.picker.model.MediaFolder;

public class FolderClickListener implements View.OnClickListener {

    public final FolderAdapter adapter;
    public final MediaFolder folder;

    public FolderClickListener(FolderAdapter adapter, MediaFolder folder) {
        this.adapter = adapter;
        this.folder = folder;
    }

    @Override
    public void onClick(View v) {
        // The listener is read from the adapter at click time, so one set after binding still
        // applies. Clicks made while none is set are dropped.
        if (FolderAdapter.getListener(adapter) != null) {
            FolderAdapter.getListener(adapter).onFolderClick(v, folder);
        }
    }

}
