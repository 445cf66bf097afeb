/*
 * Builds the editing surface once the play container has been laid out and its size is known. It
 * fits the source into the container to get a preview size. It then adds a GL texture view to the
 * play container, and a crop-area view, a crop-handle view and a sticker view to the guide layout,
 * all centered at that size. It stores the preview size, the source bitmap size, the GPU image and
 * these views on the activity, where FrameUpdater and CropChangeListener later read them, and
 * starts GIF generation last.
 */
package app.gif.editor;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.landeza.gifmaker.maker.MakeGifActivity;
import com.landeza.gifmaker.maker.sticker.StickerView;
import com.landeza.gifmaker.maker.widget.CropAreaView;
import com.github.croper.CropLayoutView;

import jp.co.cyberagent.android.gpuimage.GLTextureView;
import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class EditorLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final MakeGifActivity activity;

    public EditorLayoutListener(MakeGifActivity act) {
        this.activity = act;
    }

    @Override
    public void onGlobalLayout() {
        ViewTreeObserver obs = MakeGifActivity.accessPlayContainer(activity).getViewTreeObserver();
        // Removed first so the rebuild runs once. Later layout passes, including the ones
        // triggered by the views added below, would otherwise rebuild everything again.
        obs.removeOnGlobalLayoutListener(this);

        int viewportW = MakeGifActivity.accessPlayContainer(activity).getWidth();
        int viewportH = MakeGifActivity.accessPlayContainer(activity).getHeight();
        // Clears overlays left from any earlier setup so the crop and sticker views are not
        // stacked twice.
        MakeGifActivity.accessGuideLayout(activity).removeAllViews();

        // The player is stopped before the preview size and GPU image it feeds are replaced.
        MakeGifActivity.accessPlayer(activity).stop();

        MakeGifActivity.assignPreviewSize(activity, MakeGifActivity.accessSourceData(activity).fitSize(activity.getContentResolver(), viewportW, viewportH));

        // A null size means the source could not be measured, so the screen shows a message and
        // closes instead of building views with no size.
        if (MakeGifActivity.accessPreviewSize(activity) == null) {
            Toast.makeText(activity, "Something went wrong.", Toast.LENGTH_SHORT).show();
            activity.finish();
            return;
        }

        Context ctx = activity;
        GLTextureView textureView = new GLTextureView(ctx);
        // The texture view gets exactly the preview size, centered, so the space the fit leaves
        // over stays empty container.
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(MakeGifActivity.accessPreviewSize(activity)[0],
                MakeGifActivity.accessPreviewSize(activity)[1]);
        fl.gravity = Gravity.CENTER;
        MakeGifActivity.accessPlayContainer(activity).addView(textureView, fl);

        MakeGifActivity.assignGpuImage(activity, new GPUImage(ctx));
        MakeGifActivity.accessGpuImage(activity).setGLTextureView(textureView);
        // A plain pass-through filter, so frames show unchanged.
        MakeGifActivity.accessGpuImage(activity).setFilter(new GPUImageFilter());

        // These are the source's own dimensions, which CropChangeListener passes to the preview
        // controller whenever the crop changes.
        MakeGifActivity.assignBitmapSizes(activity, MakeGifActivity.accessSourceData(activity).readSize(activity.getContentResolver()));

        MakeGifActivity.assignPreviewWidth(activity, MakeGifActivity.accessPreviewSize(activity)[0]);
        MakeGifActivity.assignPreviewHeight(activity, MakeGifActivity.accessPreviewSize(activity)[1]);

        MakeGifActivity.assignCropAreaView(activity, new CropAreaView(ctx));
        // Every overlay uses the same centered, preview-sized params, so its coordinates line up
        // with the texture view underneath.
        FrameLayout.LayoutParams pl = new FrameLayout.LayoutParams(MakeGifActivity.accessPreviewWidth(activity), MakeGifActivity.accessPreviewHeight(activity));
        pl.gravity = Gravity.CENTER;
        MakeGifActivity.accessGuideLayout(activity).addView(MakeGifActivity.accessCropAreaView(activity), pl);

        MakeGifActivity.assignCropLayoutView(activity, new CropLayoutView(ctx));
        MakeGifActivity.accessCropLayoutView(activity).setBorderColor(MakeGifActivity.accessAccentColor(activity));
        MakeGifActivity.accessCropLayoutView(activity).setGuideLineColor(MakeGifActivity.accessAccentColor(activity));
        MakeGifActivity.accessCropLayoutView(activity).setCornerColor(MakeGifActivity.accessAccentColor(activity));
        MakeGifActivity.accessCropLayoutView(activity).setGuidelines(CropLayoutView.GUIDELINES_ON);
        // The listener keeps this object so it can reach the activity's crop state.
        MakeGifActivity.accessCropLayoutView(activity).setOnCropParamsChangeListener(new CropChangeListener(this));

        FrameLayout.LayoutParams cp = new FrameLayout.LayoutParams(MakeGifActivity.accessPreviewWidth(activity), MakeGifActivity.accessPreviewHeight(activity));
        cp.gravity = Gravity.CENTER;
        MakeGifActivity.accessGuideLayout(activity).addView(MakeGifActivity.accessCropLayoutView(activity), cp);
        // Crop mode is switched off only after the crop view is attached, so editing starts with
        // cropping inactive.
        activity.setCropMode(false);

        MakeGifActivity.assignStickerView(activity, new StickerView(ctx));
        MakeGifActivity.accessStickerView(activity).setShowIcons(true);
        MakeGifActivity.accessStickerView(activity).setShowBorder(true);
        FrameLayout.LayoutParams sl = new FrameLayout.LayoutParams(MakeGifActivity.accessPreviewWidth(activity), MakeGifActivity.accessPreviewHeight(activity));
        sl.gravity = Gravity.CENTER;
        MakeGifActivity.accessGuideLayout(activity).addView(MakeGifActivity.accessStickerView(activity), sl);
        // Sticker icons need the sticker view to exist. Generation runs last because every frame
        // touches the GPU image, preview size and sticker view set up above.
        MakeGifActivity.accessTextDrawableFactory(activity).setupStickerIcons(MakeGifActivity.accessStickerView(activity));
        MakeGifActivity.runGenerateGif(activity);
    }
}
