/*
 * When a folder is clicked, closes the folder dialog and then has the activity show that folder's
 * contents.
 */
package app.picker.ui;

import android.view.View;

import com.github.picker.BaseMultiImagePickerActivity;
import com.github.picker.model.MediaFolder;

import app.picker.callback.OnFolderClickListener;

public class FolderClickHandler implements OnFolderClickListener {

    public final BaseMultiImagePickerActivity activity;

    public FolderClickHandler(BaseMultiImagePickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFolderClick(View item, MediaFolder folder) {
        // The dialog is closed first, so the folder is shown in the activity's main view and not
        // behind a dialog that is still open.
        activity.dismissFolderDialog();
        BaseMultiImagePickerActivity.showFolder(activity, folder);
    }

}
