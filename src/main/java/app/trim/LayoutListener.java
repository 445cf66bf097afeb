package app.trim;

import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Sizes the texture view to fit the video inside its container on the first layout pass, then
 * removes itself, since the new size would otherwise start another pass.
 */
public class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final VideoPlayerDelegate delegate;

    public LayoutListener(VideoPlayerDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onGlobalLayout() {

        int screenWidth = VideoPlayerDelegate.getContainer(delegate).getWidth();
        int screenHeight = VideoPlayerDelegate.getContainer(delegate).getHeight();

        // Index 0 is the width and index 1 is the height.
        int[] videoDimens = VideoPlayerDelegate.getMetaData(delegate).getDisplaySize();
        int videoWidth = videoDimens[0];
        int videoHeight = videoDimens[1];

        // No usable size for the video: close the screen
        int[] sizes = LayoutSizer.computeFitSize(videoWidth, videoHeight, screenWidth, screenHeight);
        if (sizes == null) {
            VideoPlayerDelegate.getActivity(delegate).finish();
            return;
        }

        int width = sizes[0];
        int height = sizes[1];

        FrameLayout.LayoutParams textureViewLayoutParams = (FrameLayout.LayoutParams) VideoPlayerDelegate.getTextureView(delegate).getLayoutParams();
        textureViewLayoutParams.width = width;
        textureViewLayoutParams.height = height;
        // Centering places any spare space evenly around the video.
        textureViewLayoutParams.gravity = Gravity.CENTER;
        VideoPlayerDelegate.getTextureView(delegate).setLayoutParams(textureViewLayoutParams);
        VideoPlayerDelegate.getContainer(delegate).getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
