/*
 * Builds the sticker view's three corner handles and the drawables for text stickers.
 * createTextBitmapDrawable renders wrapped, centered text into a TextDrawable that remembers its
 * text and color. The two rebuild paths read those values back: a color choice arrives through
 * forwardResize and keeps the text, while updateStickerText keeps the color. Both act only when
 * the current sticker is a DrawableSticker holding a TextDrawable.
 */
package app.editor.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.gif.editor.MediaUtils;
import app.gif.io.TextDrawable;
import app.maker.sticker.DrawableSticker;
import app.maker.sticker.HandleSticker;
import app.maker.sticker.Sticker;
import app.sticker.touch.StickerOperationHandler;
import app.sticker.touch.StickerTouchListener;

import com.landeza.gifmaker.maker.R;
import com.landeza.gifmaker.maker.sticker.StickerView;

import java.util.Arrays;

/**
 * 为 StickerView 创建操作图标与文字图层
 */
public class StickerHelper {

    public static final String TAG = "StickerViewHelper";
    public Context context;

    /**
     * Built once per helper and shared by every view set up with it; they reach the context back
     * through getContext.
     */
    public StickerTouchListener deleteHandler = new DeleteHandler(this);
    public StickerTouchListener colorHandler = new ColorPickHandler(this);

    public StickerHelper(Context context) {
        this.context = context;
    }


    public static Context getContext(StickerHelper helper) {
        return helper.context;
    }

    public HandleSticker createCloseIcon() {
        return new HandleSticker(
                ContextCompat.getDrawable(context, R.drawable.ic_handle_close),
                HandleSticker.LEFT_TOP);
    }

    public HandleSticker createColorLensIcon() {
        return new HandleSticker(ContextCompat.getDrawable(context, R.drawable.ic_handle_color_lens),
                HandleSticker.RIGHT_TOP);
    }

    public HandleSticker createZoomIcon() {
        return new HandleSticker(ContextCompat.getDrawable(context, R.drawable.ic_handle_zoom),
                HandleSticker.RIGHT_BOTTOM
        );
    }

    /**
     * Handles are created fresh on each call, but the delete and color listeners are this helper's
     * shared instances, while the zoom handle gets its own new StickerOperationHandler.
     */
    public void setupStickerIcons(StickerView stickerView) {
        // 先设置 HandleSticker, 再来设置边框颜色
        HandleSticker closeIcon = createCloseIcon();
        closeIcon.setListener(deleteHandler);

        HandleSticker zoomIcon = createZoomIcon();
        zoomIcon.setListener(new StickerOperationHandler());

        HandleSticker textIcon = createColorLensIcon();
        textIcon.setListener(colorHandler);

        stickerView.setBorderColor(ContextCompat.getColor(context, R.color.colorAccent));
        stickerView.setIcons(Arrays.asList(closeIcon, zoomIcon, textIcon));
    }

    /**
     * 使用默认字号 20 创建文字框
     */
    public Drawable createDefaultTextDrawable(String text) {
        return createTextDrawable(text, 20);
    }

    /**
     * @param text     需要绘制的文本
     * @param textSize 文本字号
     * @return 透明的文字框，大小为文本大小加上四周留白
     */
    public Drawable createTextDrawable(String text, int textSize) {
        // Null or empty text yields null rather than a drawable.
        if (TextUtils.isEmpty(text)) {
            return null;
        }

        int padding = MediaUtils.dpToPx(context, 12);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(MediaUtils.spToPx(context, textSize));

        float textWidth = paint.measureText(text, 0, text.length());

        int textHeight = paint.getFontMetricsInt(null);

        // The result is only a transparent rectangle of the measured size; no text is drawn into
        // it.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(Color.TRANSPARENT);

        // Width is rounded to the nearest pixel and height is the font's recommended line spacing;
        // e.g. a measured 100.6 becomes 101, and with 12 dp equal to 24 px of padding the box is
        // 149 px wide.
        int w = (int) (textWidth + 0.5);
        int h = textHeight;

        int viewW = w + 2 * padding;
        int viewH = h + 2 * padding;

        Log.d(TAG, "width: " + viewW + " height: " + viewH);
        drawable.setSize(viewW, viewH);

        return drawable;
    }

    /**
     * 创建文字图层
     *
     * @param text 文字内容
     * @return 文本图层
     */
    public Drawable createTextBitmapDrawable(String text, int viewWidth, int textColor) {
        // 创建一个没有缩放的图层
        // 文字绘制区域的宽度
        int textAreaWidth = (int) (viewWidth * 0.75f);
        // Text is 22 sp with 6 dp above and below, wrapped at three quarters of viewWidth, e.g.
        // 810 px for a 1080 px view; viewWidth must be at least 2, or the area width is 0 and
        // Bitmap.createBitmap throws, as happens when the view has not been laid out.
        int contentTopBottomPadding = 6;
        float textSize = 22;
        MediaUtils.dpToPx(context, 42);
        int textVerticalPadding = MediaUtils.dpToPx(context, contentTopBottomPadding);
        float textSizePx = MediaUtils.spToPx(context, textSize);

        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        // 绘制填充
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSizePx);

        // 使用 StaticLayout 计算文字高度
        StaticLayout staticLayout = new StaticLayout(
                text,
                textPaint,
                textAreaWidth,
                Layout.Alignment.ALIGN_CENTER,
                1.1f,
                1f,
                true
        );

        // The layout wraps at textAreaWidth with centered lines, 1.1 line spacing plus 1 px and
        // font padding included, so this height grows with the number of wrapped lines.
        int textHeightPx = staticLayout.getHeight();
        // 文字上下各留出 padding
        int bitmapHeight = 2 * textVerticalPadding + textHeightPx;

        // 创建一个空白的 bitmap
        Bitmap intermediate = Bitmap.createBitmap(textAreaWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(intermediate);
        canvas.save();

        // 将绘图区位于绘制区的垂直中央
        if (textHeightPx < bitmapHeight) {
            // The shift equals the padding itself, since bitmapHeight exceeds textHeightPx by
            // exactly twice the padding; e.g. 12 px padding and 60 px of text give an 84 px bitmap
            // and a 12 px shift.
            canvas.translate(0, (bitmapHeight - textHeightPx) / 2);
        }


        staticLayout.draw(canvas);
        canvas.restore();

        // The two logs show the bitmap's pixel size next to the intrinsic size TextDrawable
        // reports for it.
        TextDrawable dra = new TextDrawable(context.getResources(), intermediate);
        Log.d("GifMaker", "Bitmap w: " + intermediate.getWidth() + " h: " + intermediate.getHeight());
        Log.d("GifMaker", "bitmapDrawable w: " + dra.getIntrinsicWidth() + " h: " + dra.getIntrinsicHeight());
        dra.setTextColor(textColor); // 保存当前颜色，以备更新文本时使用
        // Storing the text lets a later color change rebuild the same words.
        dra.setText(text);

        return dra;
    }

    /**
     * Rebuilds at the view's current width, so the text is re-wrapped to the present size;
     * stickers that are not text are left unchanged.
     */
    private void resizeStickerToWidth(StickerView stickerView, int textColor) {
        Sticker oldSticker = stickerView.getCurrentSticker();
        if (oldSticker instanceof DrawableSticker) {
            Drawable drawable = oldSticker.getDrawable();
            if (drawable instanceof TextDrawable) {
                String text = ((TextDrawable) drawable).getText();

                Drawable dra = createTextBitmapDrawable(text, stickerView.getWidth(), textColor);
                // The sticker object itself is kept, so frame ranges that refer to it by identity
                // still match.
                oldSticker.setDrawable(dra);
                stickerView.invalidate();
            }
        }
    }

    /**
     * Static entry that ColorPickCallback uses to reach the private rebuild.
     */
    public static void forwardResize(StickerHelper helper, StickerView stickerView, int textColor) {
        helper.resizeStickerToWidth(stickerView, textColor);
    }

    public void updateStickerText(StickerView stickerView, String text) {
        // Empty text shows a toast and leaves the sticker unchanged.
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(context, "text is empty", Toast.LENGTH_SHORT).show();
            return;
        }

        Sticker oldSticker = stickerView.getCurrentSticker();
        if (oldSticker instanceof DrawableSticker) {
            Drawable drawable = oldSticker.getDrawable();
            if (drawable instanceof TextDrawable) {
                // The old drawable's color is reused, so editing the text never changes its color.
                int textColor = ((TextDrawable) drawable).getTextColor();

                Drawable dra = createTextBitmapDrawable(text, stickerView.getWidth(), textColor);
                oldSticker.setDrawable(dra);
                stickerView.invalidate();

            }
        }
    }
}
