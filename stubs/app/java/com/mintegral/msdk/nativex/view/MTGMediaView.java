package com.mintegral.msdk.nativex.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Plain stand-in for the ad SDK's native media view (ad services are not rebuilt here): a player
 * view, a full screen view hung on the activity's content when entered, and the store link.
 */
public class MTGMediaView extends FrameLayout {

    public boolean isFullScreen;
    public boolean allowFullScreen;
    public MediaPlayerView playerView;
    public View fullScreenView;
    public final String storeUrl;

    public MTGMediaView(Context context, String storeUrl) {
        super(context);
        this.storeUrl = storeUrl;
        playerView = new MediaPlayerView(context);
        addView(playerView);
    }

    /** Shows the player's overlay in the half screen view. */
    static void access$6300(MTGMediaView view) {
        view.playerView.setVisibility(VISIBLE);
    }

    /** Enters full screen: the full screen view covers the activity's content. */
    static void access$6700(MTGMediaView view) {
        view.fullScreenView = new FrameLayout(view.getContext());
        ((ViewGroup) view.getRootView()).addView(view.fullScreenView,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        view.isFullScreen = true;
    }

    /** Refreshes the full screen UI. */
    static void access$6800(MTGMediaView view) {
        view.fullScreenView.bringToFront();
        view.fullScreenView.invalidate();
    }

    public void openStore() {
        getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
