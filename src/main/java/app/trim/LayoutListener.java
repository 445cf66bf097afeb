package app.trim;

import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Sizes the texture view to fit the video inside its container on the first layout pass, then
 * removes itself, since the new size would otherwise start another pass.
 */
public class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final VideoPlayerDelegate fragment;

    public LayoutListener(VideoPlayerDelegate fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {

        int screenWidth = VideoPlayerDelegate.getContainer(fragment).getWidth();
        int screenHeight = VideoPlayerDelegate.getContainer(fragment).getHeight();

        // Index 0 is the width and index 1 is the height.
        int[] videoDimens = VideoPlayerDelegate.getMetaData(fragment).getDisplaySize();
        int videoWidth = videoDimens[0];
        int videoHeight = videoDimens[1];

        // No usable size for the video: close the screen
        int[] sizes = LayoutSizer.computeFitSize(videoWidth, videoHeight, screenWidth, screenHeight);
        if (sizes == null) {
            VideoPlayerDelegate.getActivity(fragment).finish();
            return;
        }

        float width = sizes[0];
        float height = sizes[1];

        FrameLayout.LayoutParams textureViewLayoutParams = (FrameLayout.LayoutParams) VideoPlayerDelegate.getTextureView(fragment).getLayoutParams();
        // The float sizes are truncated to whole pixels.
        textureViewLayoutParams.width = (int) width;
        textureViewLayoutParams.height = (int) height;
        // Centering places any spare space evenly around the video.
        textureViewLayoutParams.gravity = Gravity.CENTER;
        VideoPlayerDelegate.getTextureView(fragment).setLayoutParams(textureViewLayoutParams);
        VideoPlayerDelegate.getContainer(fragment).getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
