package app.picker.ui.adapter;

import android.view.View;

import com.github.picker.model.MediaFolder;

public class FolderMediaClickListener implements View.OnClickListener {

    public final FolderMediaAdapter adapter;
    public final MediaFolder folder;

    public FolderMediaClickListener(FolderMediaAdapter adapter, MediaFolder folder) {
        this.adapter = adapter;
        this.folder = folder;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at click time, so one set after binding still applies. With none
        // set, the click is ignored.
        if (FolderMediaAdapter.getListener(adapter) != null) {
            FolderMediaAdapter.getListener(adapter).onItemClick(v, folder);
        }
    }

}
