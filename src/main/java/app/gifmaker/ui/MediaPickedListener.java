/*
 * Grid item click handler that opens the preview screen for the tapped media item's URI, with the
 * gallery activity as the launching context.
 */
package app.gifmaker.ui;

import android.net.Uri;

import app.main.ui.adapter.GifAdapter;

import com.landeza.gifmaker.EzGifPreviewActivity;
import com.landeza.gifmaker.MyGifActivity;
import com.github.picker.model.MediaItem;

public class MediaPickedListener implements GifAdapter.OnItemClickListener {

    public final MyGifActivity activity;

    public MediaPickedListener(MyGifActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(MediaItem mediaItem) {
        Uri uri = mediaItem.getUri();
        EzGifPreviewActivity.start(activity, uri);
    }
}
