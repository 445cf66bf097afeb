package com.mintegral.msdk.nativex.view;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the ad SDK's video player view (the SDK is not available here): it plays nothing and
 * only keeps the state that the media view's click action reads and sets.
 */
public class MediaPlayerView extends View {

    public boolean playing;
    public boolean halfLoadingVisible;
    public boolean soundIndicatorShown;
    public boolean progressViewShown;

    public MediaPlayerView(Context context) {
        super(context);
    }

    public void showSoundIndicator(boolean show) {
        soundIndicatorShown = show;
    }

    public void showProgressView(boolean show) {
        progressViewShown = show;
    }

    public boolean halfLoadingViewisVisible() {
        return halfLoadingVisible;
    }

    public boolean isPlaying() {
        return playing;
    }
}
