/*
 * Connects the TextureView to the delegate's MediaPlayer. When the texture becomes available, it
 * wraps it in a Surface kept in playerSurface and gives that Surface to the player. When the
 * texture is destroyed, it detaches the player's display and releases that Surface.
 */
package app.trim;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

public class SurfaceListener implements TextureView.SurfaceTextureListener {
    public final VideoPlayerDelegate delegate;
    public Surface playerSurface;

    public SurfaceListener(VideoPlayerDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Without a texture view, an available texture or a player, no Surface is created.
        if (VideoPlayerDelegate.getTextureView(delegate) == null || !VideoPlayerDelegate.getTextureView(delegate).isAvailable() || VideoPlayerDelegate.getMediaPlayer(delegate) == null) {
            return;
        }

        try {
            playerSurface = new Surface(VideoPlayerDelegate.getTextureView(delegate).getSurfaceTexture());
            VideoPlayerDelegate.getMediaPlayer(delegate).setSurface(playerSurface);
            // If the player is already prepared, seeking to the left trim point shows that frame
            // on the new surface.
            if (VideoPlayerDelegate.isSurfaceReady(delegate)) {
                int seekTo = (int) (VideoPlayerDelegate.getRangeSeekBar(delegate).getLeftProgress() * VideoPlayerDelegate.getDuration(delegate));
                VideoPlayerDelegate.seekTo(delegate, seekTo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (VideoPlayerDelegate.getMediaPlayer(delegate) != null) {
            VideoPlayerDelegate.getMediaPlayer(delegate).setDisplay(null);
        }
        if (playerSurface != null) {
            playerSurface.release();
            playerSurface = null;
        }
        // Returning true tells the TextureView that it releases the SurfaceTexture itself once
        // this callback returns.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }
}
