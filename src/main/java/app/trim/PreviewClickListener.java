package app.trim;

import android.view.View;

public class PreviewClickListener implements View.OnClickListener {
    public final VideoPlayerDelegate fragment;

    public PreviewClickListener(VideoPlayerDelegate fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.togglePlayback();
    }
}
