/*
 * Runs an action against the enclosing media view: it calls a helper when not full screen, shows
 * the sound indicator and progress view, then either enters full screen, refreshes the full screen
 * UI, or opens the store.
 */
package com.mintegral.msdk.nativex.view;

import com.mintegral.msdk.widget.WidgetAction;

final class MTGMediaView$9 extends WidgetAction
{
    /**
     * The enclosing view whose flags and player view every branch reads; set only by the
     * constructor.
     */
    final MTGMediaView mediaView;
    
    @Override
    protected final void perform() {
        try {
            if (!mediaView.isFullScreen) {
                MTGMediaView.access$6300(mediaView);
            }
            mediaView.playerView.showSoundIndicator(true);
            mediaView.playerView.showProgressView(true);
            // Switch to full screen only when allowed and the full screen view is not attached yet
            if (mediaView.allowFullScreen && !mediaView.isFullScreen && (mediaView.fullScreenView == null || mediaView.fullScreenView.getParent() == null)) {
                // Entering full screen is skipped while the half loading view is visible or
                // nothing is playing, leaving only a debug log.
                if (!mediaView.playerView.halfLoadingViewisVisible() && mediaView.playerView.isPlaying()) {
                    MTGMediaView.access$6700(mediaView);
                }
                else {
                    com.mintegral.msdk.base.utils.LogUtil.debug("MTGMediaView", "is loading or no playing return;");
                }
            }
            else if (mediaView.isFullScreen) {
                com.mintegral.msdk.base.utils.LogUtil.debug("MTGMediaView", "fullScreenShowUI");
                MTGMediaView.access$6800(mediaView);
            }
            else {
                // Reached when full screen is not allowed, or the full screen view already has a
                // parent while not full screen.
                mediaView.openStore();
                com.mintegral.msdk.base.utils.LogUtil.warn("MTGMediaView", "不允许全屏 跳gp");
            }
        }
        catch (Throwable t) {
            // Any throwable, including one from a null player view, is logged here instead of
            // reaching the caller.
            com.mintegral.msdk.base.utils.LogUtil.error("MTGMediaView", t.getMessage(), t);
        }
    }
    
    MTGMediaView$9(final MTGMediaView mediaView) {
        super();
        this.mediaView = mediaView;
    }
}
