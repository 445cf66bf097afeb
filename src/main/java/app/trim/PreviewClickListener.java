/*
 * A tap on the bound view calls the delegate's togglePlayback.
 */
package app.trim;

import android.view.View;

public class PreviewClickListener implements View.OnClickListener {
    public final VideoPlayerDelegate delegate;

    public PreviewClickListener(VideoPlayerDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClick(View v) {
        delegate.togglePlayback();
    }
}
