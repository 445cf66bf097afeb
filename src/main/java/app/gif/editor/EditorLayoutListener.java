package app.gif.editor;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.Toast;

import gpu.filter.DefaultFilter;

import com.landeza.gifmaker.maker.MakeGifActivity;
import com.landeza.gifmaker.maker.sticker.StickerView;
import com.landeza.gifmaker.maker.widget.CropAreaView;
import com.github.croper.CropLayoutView;

import jp.co.cyberagent.android.gpuimage.GLTextureView;
import jp.co.cyberagent.android.gpuimage.GPUImage;

/**
 * Builds the preview and overlay views once the container has a measured size.
 */
public class EditorLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final MakeGifActivity activity;

    public EditorLayoutListener(MakeGifActivity act) {
        this.activity = act;
    }

    @Override
    public void onGlobalLayout() {
        ViewTreeObserver obs = MakeGifActivity.getPreviewContainer(activity).getViewTreeObserver();
        // Removed first so this setup runs only once, even though adding views below triggers
        // further layout passes.
        obs.removeOnGlobalLayoutListener(this);

        // Container size is only known after layout, which is why the setup waits for this
        // callback.
        int viewportW = MakeGifActivity.getPreviewContainer(activity).getWidth();
        int viewportH = MakeGifActivity.getPreviewContainer(activity).getHeight();
        MakeGifActivity.getOverlayContainer(activity).removeAllViews();

        // Decoding stops before the preview is rebuilt so no frame lands while the GPU image is
        // being replaced.
        MakeGifActivity.getFrameDecoder(activity).stop();

        MakeGifActivity.setPreviewSize(activity, MakeGifActivity.getMediaLoader(activity).measure(activity.getContentResolver(), viewportW, viewportH));

        // Without a preview size nothing below can be sized, so the activity closes instead.
        if (MakeGifActivity.getPreviewSize(activity) == null) {
            Toast.makeText(activity, "Something went wrong.", Toast.LENGTH_SHORT).show();
            activity.finish();
            return;
        }

        Context ctx = activity;
        GLTextureView textureView = new GLTextureView(ctx);
        // The texture view, crop area, crop layout and sticker view all use the preview size and
        // are centered, so overlay coordinates line up with the rendered frame.
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(MakeGifActivity.getPreviewSize(activity)[0],
                MakeGifActivity.getPreviewSize(activity)[1]);
        fl.gravity = Gravity.CENTER;
        MakeGifActivity.getPreviewContainer(activity).addView(textureView, fl);

        MakeGifActivity.setGpuImage(activity, new GPUImage(ctx));
        MakeGifActivity.getGpuImage(activity).setGLTextureView(textureView);
        MakeGifActivity.getGpuImage(activity).a(new DefaultFilter());

        MakeGifActivity.setLoadedMedia(activity, MakeGifActivity.getMediaLoader(activity).load(activity.getContentResolver()));

        MakeGifActivity.setOverlayWidth(activity, MakeGifActivity.getPreviewSize(activity)[0]);
        MakeGifActivity.setOverlayHeight(activity, MakeGifActivity.getPreviewSize(activity)[1]);

        MakeGifActivity.setCropAreaView(activity, new CropAreaView(ctx));
        FrameLayout.LayoutParams pl = new FrameLayout.LayoutParams(MakeGifActivity.getOverlayWidth(activity), MakeGifActivity.getOverlayHeight(activity));
        pl.gravity = Gravity.CENTER;
        MakeGifActivity.getOverlayContainer(activity).addView(MakeGifActivity.getCropAreaView(activity), pl);

        MakeGifActivity.setCropLayoutView(activity, new CropLayoutView(ctx));
        MakeGifActivity.getCropLayoutView(activity).setBorderColor(MakeGifActivity.getCropColor(activity));
        MakeGifActivity.getCropLayoutView(activity).setGuideLineColor(MakeGifActivity.getCropColor(activity));
        MakeGifActivity.getCropLayoutView(activity).setCornerColor(MakeGifActivity.getCropColor(activity));
        MakeGifActivity.getCropLayoutView(activity).setGuidelines(2);
        MakeGifActivity.getCropLayoutView(activity).setOnCropParamsChangeListener(new CropChangeListener(this));

        FrameLayout.LayoutParams cp = new FrameLayout.LayoutParams(MakeGifActivity.getOverlayWidth(activity), MakeGifActivity.getOverlayHeight(activity));
        cp.gravity = Gravity.CENTER;
        MakeGifActivity.getOverlayContainer(activity).addView(MakeGifActivity.getCropLayoutView(activity), cp);
        // The crop layout is added but hidden until crop mode is entered.
        activity.showCropLayout(false);

        MakeGifActivity.setStickerView(activity, new StickerView(ctx));
        MakeGifActivity.getStickerView(activity).setShowIcons(true);
        MakeGifActivity.getStickerView(activity).setShowBorder(true);
        FrameLayout.LayoutParams sl = new FrameLayout.LayoutParams(MakeGifActivity.getOverlayWidth(activity), MakeGifActivity.getOverlayHeight(activity));
        sl.gravity = Gravity.CENTER;
        MakeGifActivity.getOverlayContainer(activity).addView(MakeGifActivity.getStickerView(activity), sl);
        MakeGifActivity.getStickerManager(activity).attach(MakeGifActivity.getStickerView(activity));
        // Playback starts last, after the GPU image and sticker view it draws into exist.
        MakeGifActivity.startPreview(activity);
    }
}
