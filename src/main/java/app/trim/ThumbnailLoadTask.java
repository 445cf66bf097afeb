/*
 * Fills the seek bar's thumbnail strip one frame at a time, off the UI thread. Each task grabs the
 * sync frame nearest to its index times the bar's frame interval and centre-crops it to the
 * thumbnail size. On completion, it appends the result to the bar's list, redraws the bar, and
 * asks the bar to load the next index. Thumbnails therefore arrive strictly in index order, and
 * each task chains the next until the index reaches the thumb count.
 */
package app.trim;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;

import com.landeza.gifmaker.trim.VideoRangeSeekBar;

public final class ThumbnailLoadTask extends AsyncTask<Integer, Integer, Bitmap> {

    public int frameIndex = 0;
    public final VideoRangeSeekBar seekBar;

    public ThumbnailLoadTask(VideoRangeSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public Bitmap doInBackground(Integer... positions) {
        frameIndex = positions[0];
        if (isCancelled()) return null;
        Bitmap bitmap = null;
        try {
            // The interval-times-index product is multiplied by 1000 because getFrameAtTime takes
            // microseconds; an interval of 500 at index 3 asks for 1,500,000 µs. If this call
            // throws, the catch swallows the exception and null is returned.
            bitmap = VideoRangeSeekBar.getRetriever(seekBar).getFrameAtTime(VideoRangeSeekBar.getFrameInterval(seekBar) * frameIndex * 1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            if (isCancelled()) return null;

            if (bitmap != null) {
                Bitmap scaled = Bitmap.createBitmap(VideoRangeSeekBar.getThumbWidth(seekBar), VideoRangeSeekBar.getThumbHeight(seekBar), bitmap.getConfig());
                Canvas canvas = new Canvas(scaled);
                float widthScale = VideoRangeSeekBar.getThumbWidth(seekBar) / (float) bitmap.getWidth();
                float heightScale = VideoRangeSeekBar.getThumbHeight(seekBar) / (float) bitmap.getHeight();
                // Taking the larger scale makes the frame cover the whole thumbnail. For example,
                // a 1920x1080 frame in a 100x100 thumbnail uses max(0.052, 0.093) = 0.093, which
                // gives about 177x100.
                float scale = Math.max(widthScale, heightScale);
                int adjustedWidth = (int) (bitmap.getWidth() * scale);
                int adjustedHeight = (int) (bitmap.getHeight() * scale);
                // Centre-crop the frame into the thumbnail
                int left = (VideoRangeSeekBar.getThumbWidth(seekBar) - adjustedWidth) / 2;
                int top = (VideoRangeSeekBar.getThumbHeight(seekBar) - adjustedHeight) / 2;
                // The negative offset from that example, (100-177)/2 = -38, places the overflow
                // equally past both edges, where the canvas clips it.
                canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Rect(left, top, left + adjustedWidth, top + adjustedHeight), null);
                // The full-size frame is recycled once drawn, because only the cropped copy is
                // returned.
                bitmap.recycle();
                bitmap = scaled;
            }
        } catch (Exception ignored) {
        }
        return bitmap;
    }

    @Override
    public void onPostExecute(Bitmap result) {
        // A cancelled task neither stores its result nor chains the next load, so the sequence
        // ends there. A null frame is still added, which keeps later thumbnails at their index
        // positions.
        if (!isCancelled()) {
            VideoRangeSeekBar.getThumbnails(seekBar).add(result);
            seekBar.invalidate();
            if (frameIndex < VideoRangeSeekBar.getThumbCount(seekBar)) {
                VideoRangeSeekBar.loadThumbnail(seekBar, frameIndex + 1);
            }
        }
    }
}
