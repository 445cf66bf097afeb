/*
 * Background job that builds a GIF from a video, an image list or an existing GIF, then registers
 * the file with the media store. The constructor copies the options into fields. encodeGif reads
 * the first frame's size, opens the native encoder at the cropped and scaled size, and feeds every
 * frame to processFrame. processFrame fits, stickers, filters, crops, draws the progress bar,
 * rescales and encodes each frame. Progress goes to a dialog through publishProgress.
 * onPostExecute returns the MakeResult to the activity if the activity still exists.
 */
package app.gifmaker.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import app.editor.image.Logger;
import app.editor.image.PixelUtils;
import app.gif.dialogs.ProgressDialog;
import app.gif.editor.ProgressBarRenderer;
import app.maker.model.FilterSetting;
import app.maker.model.FrameRange;
import app.maker.model.GifOptions;
import app.maker.model.MakeResult;
import app.maker.model.MediaSource;
import app.maker.sticker.DrawableSticker;
import app.maker.sticker.Sticker;
import app.media.DrawableTintUtils;
import app.media.MediaStoreUtils;
import app.media.frames.FrameSource;
import app.media.frames.UriFrameSource;
import app.media.frames.UriListFrameSource;
import app.media.frames.gl.VideoFrameExtractor;

import com.landeza.gifmaker.EzGifMakerActivity;
import com.landeza.gifmaker.maker.MakeGifActivity;
import com.landeza.gifmaker.maker.filter.GPUImageFilterTools;
import com.landeza.gifmaker.maker.model.ProgressBarStyle;
import com.landeza.gifmaker.maker.model.VideoExtra;
import com.qb.ad.sdk.R;
import com.waynejo.androidndkgif.GifEncoder;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * GIF 制作
 */
public final class GifMakerTask extends AsyncTask<Void, Integer, MakeResult> {

    public static final String TAG = "GifMaker";

    /**
     * Held weakly so the task does not keep the screen reachable; every use checks get() for null.
     */
    public WeakReference<EzGifMakerActivity> activityRef;

    public GifOptions params;
    /**
     * Built once and reused to draw every frame's progress bar.
     */
    public final Paint paint;

    public MediaSource mediaSource;
    public ArrayList<Uri> frameUris;

    /**
     * 1 selects the stable high-memory encoder, 3 the simple fast one, and any other value the
     * normal low-memory one.
     */
    public int encodingMode;
    /**
     * Every frame is encoded with this same delay.
     */
    public int frameDelay;
    /**
     * Base name without the extension; if it is null or empty, the current time in milliseconds is
     * used.
     */
    public String fileName;

    /**
     * Width and height of the canvas the stickers were placed on; stickers are scaled from this
     * size to the frame size.
     */
    public int[] frameSize;
    /**
     * Sticker placements; each one applies to an inclusive range of frame indexes.
     */
    public ArrayList<FrameRange> stickers;
    public FilterSetting filterParams;
    /**
     * filter and gpuImage are set together in encodeGif, and processFrame applies the filter only
     * when both are non-null.
     */
    public GPUImageFilter filter;

    /**
     * Total frame count, used as the denominator for published progress and for the progress bar
     * drawn into frames.
     */
    public final int frameCount;
    /**
     * Passed to PixelUtils.fitBitmap with every frame.
     */
    public final int backgroundColor;

    /**
     * Created only if the activity is alive in onPreExecute; both dialog updates check it for
     * null.
     */
    public ProgressDialog progressDialog;
    /**
     * The bar is drawn into frames only when this is non-null and its primary colour is non-zero.
     */
    public ProgressBarStyle progressStyle;

    /**
     * Source size taken from the first frame; every frame is fitted to this size before cropping
     * and scaling.
     */
    public int outputWidth;
    public int outputHeight;

    public GPUImage gpuImage;

    /**
     * Opened in encodeGif. Every return after a successful init closes it first.
     */
    public GifEncoder encoder;

    /**
     * Final GIF size: source size times crop fraction times scale, truncated. For example,
     * 1000x800 with a crop 0.5 wide and 0.5 tall at scale 0.8 gives 400x320.
     */
    public int scaledWidth;
    public int scaledHeight;

    /**
     * Region to keep, as fractions of the frame, since encodeGif multiplies its width and height
     * by the pixel size.
     */
    @NonNull
    public RectF cropRect;

    /**
     * Reads params.getSource() and its URIs at once, so the options must already carry a media
     * source.
     */
    public GifMakerTask(EzGifMakerActivity activity, GifOptions params) {
        this.activityRef = new WeakReference<>(activity);
        this.params = params;
        this.paint = ProgressBarRenderer.createFillPaint();
        this.mediaSource = params.getSource();
        this.frameUris = mediaSource.getUris();
        this.cropRect = params.getRegion();
        // The rest of the task reads only the fields.
        this.frameDelay = params.getFrameDelay();
        this.encodingMode = params.getQuality();
        this.fileName = params.getFileName();
        this.filterParams = params.getFilterSetting();
        this.stickers = params.getFrames();
        this.frameSize = params.getSizes();
        this.progressStyle = params.getProgressStyle();
        this.frameCount = params.getFrameCount();
        this.backgroundColor = params.getBackgroundColor();
    }

    /**
     * Static accessor used by FrameCallback; returns zero until encodeGif reads the first frame's
     * size.
     */
    public static int getOutputWidth(GifMakerTask gifMakerTask) {
        return gifMakerTask.outputWidth;
    }

    public static int getOutputHeight(GifMakerTask gifMakerTask) {
        return gifMakerTask.outputHeight;
    }

    /**
     * Runs before the work starts. The dialog cannot be cancelled, so it stays up until
     * onPostExecute dismisses it.
     */
    @Override
    public void onPreExecute() {
        super.onPreExecute();
        EzGifMakerActivity activity = activityRef.get();
        if (activity != null && !activity.isFinishing()) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setTitle(R.string.processing);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Static bridge that lets FrameCallback feed a frame into the private processFrame.
     */
    public static void addFrame(GifMakerTask gifMakerTask, Bitmap frame, int index, int outputWidth, int outputHeight) {
        gifMakerTask.processFrame(frame, index, outputWidth, outputHeight);
    }

    /**
     * Dismisses the dialog before reporting. The result is delivered whenever the activity has not
     * been collected, even if it is finishing.
     */
    @Override
    public void onPostExecute(MakeResult result) {
        super.onPostExecute(result);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        EzGifMakerActivity activity = activityRef.get();
        if (activity != null) {
            activity.handleMakeGifResult(result);
        }
    }

    /**
     * Uses the first published value both as the bar position and as the text; for example, 50
     * shows as "50%".
     */
    @Override
    public void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        Integer progress = values[0];
        if (progressDialog != null) {
            progressDialog.setProgress(progress);
            progressDialog.setProgressText(progress + "%");
        }
    }

    @Override
    public MakeResult doInBackground(Void... params) {
        return encodeGif();
    }

    @NonNull
    private MakeResult encodeGif() {
        EzGifMakerActivity activity = activityRef.get();
        if (activity == null) {
            return new MakeResult(false, "UnKwnon error");
        }

        ContentResolver resolver = activity.getContentResolver();
        activity.getResources();
        // Progress starts at 1. Frames fill the range up to 99 through processFrame, and 99 is
        // posted again before the encoder closes.
        publishProgress(1);

        // With no storage directory, the run fails before the encoder is created.
        File outputDirectory = DrawableTintUtils.getStorageDirectory(activity);
        if (outputDirectory == null) {
            MakeResult result = new MakeResult(false);
            result.setMessage("储存目录不可用.");
            return result;
        }

        String path = buildOutputPath(outputDirectory, fileName);
        this.encoder = new GifEncoder();
        GifEncoder.EncodingType encodingType;
        if (encodingMode == 1) {
            encodingType = GifEncoder.EncodingType.ENCODING_TYPE_STABLE_HIGH_MEMORY;
        } else if (encodingMode == 3) {
            encodingType = GifEncoder.EncodingType.ENCODING_TYPE_SIMPLE_FAST;
        } else {
            encodingType = GifEncoder.EncodingType.ENCODING_TYPE_NORMAL_LOW_MEMORY;
        }

        // Only the first frame's size is read, and later frames are fitted to it. Any result other
        // than a two-element array fails the run.
        int[] firstFrameSize = mediaSource.readSize(resolver);
        if (firstFrameSize == null || firstFrameSize.length != 2) {
            Logger.logInfo("First bitmap real size is empty.");
            return new MakeResult(false, "Picture(0) size is invalid.");
        }
        outputWidth = firstFrameSize[0];
        outputHeight = firstFrameSize[1];

        // The scale is read from params here, not from a field.
        float scale = params.getScale();
        scaledWidth = (int) (outputWidth * cropRect.width() * scale);
        scaledHeight = (int) (outputHeight * cropRect.height() * scale);
        Logger.logInfo(String.format(Locale.getDefault(), "GIF size: %dx%d", scaledWidth, scaledHeight));

        // Any exception from init ends the run with a message that includes the size and the path.
        try {
            encoder.init(scaledWidth, scaledHeight, path, encodingType);
        } catch (Exception e1) {
            Logger.logInfo(e1.getMessage());
            return new MakeResult(false, String.format(Locale.getDefault(), "GifEncoder init failed with %dx%d path= %s", scaledWidth, scaledHeight, path));
        }

        // Reset together, so a run with no filter setting or a null filter type skips filtering in
        // processFrame.
        filter = null;
        gpuImage = null;
        if (filterParams != null) {
            GPUImageFilterTools.FilterType filterType = filterParams.filterType;
            if (filterType != null) {
                filter = GPUImageFilterTools.createFilter(activity, filterType);
                // The strength is set through a wrapper around the new filter before any frame is
                // processed.
                new GPUImageFilterTools.GPUFilterWrapper(filter).setStrength(filterParams.strength);
                gpuImage = new GPUImage(activity);
            }
        }

        int sourceType = mediaSource.getType();
        // Video frames are pushed to processFrame through FrameCallback as the extractor produces
        // them. Images and GIFs are pulled in the loop below.
        if (sourceType == MakeGifActivity.TYPE_VIDEO) {
            VideoExtra videoExtra = params.getVideoExtra();
            VideoFrameExtractor extractor = new VideoFrameExtractor(
                    videoExtra.getStartTime(),
                    videoExtra.getEndTime(),
                    videoExtra.getFrameCount(), new FrameCallback(this));
            try {
                extractor.extractFrames(activity, mediaSource.getUri());
            } catch (IOException e) {
                Logger.logError("videoFrameExtrator startExtractFrames failed: " + e.getMessage());
                encoder.close();
                return new MakeResult(false, "videoFrameExtrator startExtractFrames failed: " + e.getMessage());
            }
        } else {
            FrameSource frameSource = null;
            // An image list reads from frameUris and a GIF from the single source URI. Any other
            // type leaves frameSource null, which fails the run.
            if (sourceType == MakeGifActivity.TYPE_IMAGES) {
                frameSource = new UriListFrameSource(resolver, frameUris);
            } else if (sourceType == MakeGifActivity.TYPE_GIF) {
                frameSource = new UriFrameSource(resolver, mediaSource.getUri());
            }

            if (frameSource == null) {
                encoder.close();
                return new MakeResult(false, "FrameHelper create failed.");
            }

            // prepare must succeed before next() is called.
            if (!frameSource.prepare()) {
                encoder.close();
                return new MakeResult(false, "FrameHelper init failed.");
            }

            // A null frame from get() is logged and skipped inside processFrame, without a
            // progress update.
            while (frameSource.next()) {
                int index = frameSource.getIndex();
                processFrame(frameSource.get(), index, outputWidth, outputHeight);
            }
        }

        publishProgress(99);

        // The encoder must close without error before the file is handed to the media store.
        try {
            encoder.close();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logInfo("gifEncoder close failed: " + e.getMessage());
            return new MakeResult(false, "GifEncoder internal error.");
        }

        File output = new File(path);
        // A null URI from the media-store insert fails the run.
        Uri uri = MediaStoreUtils.insertImageFile(activity, output);
        if (uri == null) {
            Logger.logError("MediaSaveUtils.saveGif to media store failed.");
            return new MakeResult(false, "save Gif to media store failed.");
        }

        return new MakeResult(true, output, uri);
    }

    /**
     * 输出路径
     *
     * @param directory 储存目录
     * @param fileName  Gif 命名
     * @return Gif 路径
     */
    @NonNull
    private String buildOutputPath(@NonNull File directory, @Nullable String fileName) {
        // For example, the name "cat" gives directory/cat.gif, and an empty name gives
        // directory/<millis>.gif. No check is made for an existing file with the same name.
        if (TextUtils.isEmpty(fileName)) {
            return directory.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".gif";
        } else {
            return directory.getAbsolutePath() + File.separator + fileName + ".gif";
        }
    }

    /**
     * Returns null when there are no stickers or no sticker canvas size; processFrame then keeps
     * the bitmap it passed in. Otherwise it draws every sticker whose range covers frameIndex onto
     * a mutable ARGB_8888 copy, scaled from the frameSize canvas to width by height. For example,
     * a 500-wide canvas on a 1000-wide frame scales by 2. The copy is made even when no range
     * matches.
     */
    private Bitmap applyStickers(@NonNull Bitmap bitmap,
                                 ArrayList<FrameRange> frameRanges,
                                 int[] frameSize,
                                 int width,
                                 int height,
                                 int frameIndex) {
        Bitmap bmp = null;
        if ((frameRanges != null) && (frameRanges.size() > 0)) {
            if (frameSize == null) {
                return null;
            }

            bmp = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(bmp);
            for (FrameRange frameRange : frameRanges) {
                // Entries that are null, or that have no sticker, are skipped.
                if (frameRange == null || frameRange.sticker == null) {
                    continue;
                }

                int index = frameRange.index;
                int endIndex = frameRange.endIndex;
                // A sticker shows for frames index through endIndex, both inclusive.
                if (frameIndex < index || frameIndex > endIndex) {
                    continue;
                }

                int canvasWidth = frameSize[0];
                int canvasHeight = frameSize[1];

                float scaleWidth = (width * 1.0f / canvasWidth) * 1.0f;
                float scaleHeight = (height * 1.0f / canvasHeight) * 1.0f;
                Sticker sticker =   frameRange.sticker;
                // Only DrawableSticker entries are drawn; other Sticker types are ignored.
                if (sticker instanceof DrawableSticker) {
                    DrawableSticker drawableSticker = (DrawableSticker) sticker;
                    drawableSticker.drawScaled(canvas, scaleWidth, scaleHeight);
                    Log.d(TAG, "Draw sticker");
                }
            }
        }
        return bmp;
    }

    /**
     * 处理每帧图片
     *
     * @param frame        每帧图片
     * @param index        第几帧
     * @param outputWidth  宽度
     * @param outputHeight 高度
     */
    private void processFrame(@Nullable Bitmap frame, int index, int outputWidth, int outputHeight) {
        // A null frame is logged and dropped: nothing is encoded and no progress is posted.
        if (frame == null) {
            Logger.logError("GifMaker getRealBitmap is null, index= " + index);
            return;
        }

        // The frame is fitted to the source size first, because sticker scaling and the crop
        // fractions are both relative to outputWidth by outputHeight. The progress bar is drawn
        // after cropping, so it spans the visible frame.
        Bitmap bitmap = PixelUtils.fitBitmap(frame, outputWidth, outputHeight, backgroundColor);
        Bitmap sticked = applyStickers(bitmap, stickers, frameSize, outputWidth, outputHeight, index);
        if (sticked != null) {
            bitmap = sticked;
        }

        if (filter != null && gpuImage != null) {
            // apply filter
            Bitmap result = PixelUtils.applyFilter(bitmap, gpuImage, filter);
            // If the filter returns null, the unfiltered bitmap is kept.
            if (result != null) {
                bitmap = result;
            }
        }

        bitmap = PixelUtils.cropBitmap(bitmap, cropRect);
        // The bitmap is copied to a mutable one so the bar can be drawn on it. Progress is the
        // fraction of frames done; for example, index 4 of 10 frames draws 0.5.
        if (progressStyle != null && progressStyle.getPrimaryColor() != 0) {
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(bitmap);
            float progress = ((index + 1) * 1.0f / frameCount);
            ProgressBarRenderer.drawProgress(canvas, paint, new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), new RectF(), progress, progressStyle);
        }

        // The encoder gets a rescaled copy unless the bitmap already matches scaledWidth by
        // scaledHeight.
        if (bitmap.getWidth() != scaledWidth || bitmap.getHeight() != scaledHeight) {
            Bitmap result = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
            encoder.encodeFrame(result, frameDelay);
        } else {
            encoder.encodeFrame(bitmap, frameDelay);
        }

        // Maps frames onto the range up to 99. For example, index 4 of 10 gives (int)(0.5 * 98) +
        // 1 = 50, and the last frame gives 99.
        publishProgress((int) ((index + 1) * 1.0f / (frameCount * 1.0f) * 98) + 1);
    }
}
