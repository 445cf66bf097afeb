/*
 * Click handler for a single media cell in GifAdapter. It forwards its MediaItem to the adapter's
 * listener, if one is set at the moment of the click.
 */
package app.main.ui.adapter;

import android.view.View;

import com.github.picker.model.MediaItem;

public class MediaItemClickListener implements View.OnClickListener {

    public final GifAdapter adapter;
    public final MediaItem media;

    public MediaItemClickListener(GifAdapter gifAdapter, MediaItem mediaItem) {
        adapter = gifAdapter;
        media = mediaItem;
    }

    @Override
    public void onClick(View view) {
        // The listener is read from the adapter on every click, so setting it after binding still
        // takes effect.
        if (GifAdapter.getListener(adapter) != null) {
            GifAdapter.getListener(adapter).onItemClick(media);
        }
    }
}
