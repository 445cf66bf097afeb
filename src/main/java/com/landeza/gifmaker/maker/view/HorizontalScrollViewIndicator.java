/*
 * Draws a horizontal scroll indicator: a rounded gray track that fills the view and a white thumb
 * placed along it by a percentage progress. bindScrollView registers listener objects built from
 * this view and a HorizontalScrollView. updateProgress turns a scroll offset into a 0–100
 * progress, setProgress clamps it, stores it and invalidates, and onDraw then positions the thumb.
 * Drawing is skipped until setContentWidth has stored a positive contentWidth. Both drawables are
 * created on the first draw unless they were assigned earlier.
 */
package com.landeza.gifmaker.maker.view;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

import app.editor.image.Logger;
import app.gif.io.OnGlobalLayoutListener;
import app.gif.io.OnScrollChangedListener;

/**
 * Horizontal 显示滚动的Indicator，可以监听HorizontalScrollView，绑定在一起即可随之移动。
 */
public class HorizontalScrollViewIndicator extends View {
    /**
     * default height in dp for the progress view
     */
    public static final float MIN_HEIGHT = 2.5f;

    /**
     * Width in dp that onMeasure uses when the width spec is AT_MOST.
     */
    public static final float DEFAULT_WIDTH = 24f;

    /**
     * Thumb width in dp, converted to pixels once in initialize.
     */
    public static final int DEFAULT_THUMB_WIDTH = 16;

    /**
     * Thumb width in pixels, read directly by drawIndicator; setThumbWidth replaces the default.
     */
    public int thumbWidth;

    /**
     * Percent kept in [0,100] by setProgress; writing this public field directly skips that clamp.
     */
    public float progress = 0;

    /**
     * Track drawable, stretched over the whole view; if it is null at draw time a gray default is
     * made.
     */
    public Drawable backgroundDrawable;

    public Drawable thumbDrawable;

    /**
     * Must be positive before onDraw draws anything; this class reads only its sign.
     */
    public int contentWidth;

    public HorizontalScrollViewIndicator(Context context) {
        super(context);
        initialize();
    }

    public HorizontalScrollViewIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public HorizontalScrollViewIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public HorizontalScrollViewIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize();
    }

    /**
     * 设置内容宽度，供滚动监听使用。
     */
    public static int setContentWidth(HorizontalScrollViewIndicator indicator, int contentWidth) {
        // Returns the stored value so a caller can use the assignment inline.
        indicator.contentWidth = contentWidth;
        return contentWidth;
    }

    private Drawable createBackgroundDrawable() {
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dpToPx(2));
        background.setColor(Color.GRAY);
        return background;
    }

    private Drawable createThumbDrawable() {
        GradientDrawable thumb = new GradientDrawable();
        thumb.setCornerRadius(dpToPx(2));
        thumb.setColor(Color.WHITE);
        return thumb;
    }

    /**
     * Runs in every constructor, so thumbWidth always starts at 16 dp in pixels, e.g. 48 px at
     * density 3 (48 + 0.5 truncated).
     */
    private void initialize() {
        thumbWidth = dpToPx(DEFAULT_THUMB_WIDTH);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (contentWidth <= 0) {
            return;
        }
        drawIndicator(canvas);
    }

    /**
     * AT_MOST, such as wrap_content, gets the default 24 dp by 2.5 dp; EXACTLY and UNSPECIFIED
     * take the spec size as is, which can be 0 under UNSPECIFIED. The final setMeasuredDimension
     * replaces what super.onMeasure stored.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int selectWidth;
        int selectHeight;
        if (widthMode == MeasureSpec.AT_MOST) {
            selectWidth = dpToPx(DEFAULT_WIDTH);
        } else {
            selectWidth = widthSize;
        }
        if (heightMode == MeasureSpec.AT_MOST) {
            selectHeight = dpToPx(MIN_HEIGHT);
        } else {
            selectHeight = heightSize;
        }
        setMeasuredDimension(selectWidth, selectHeight);
    }

    /**
     * 绘制滚动指示器
     *
     * @param canvas {@link Canvas}
     */
    public void drawIndicator(@NonNull Canvas canvas) {
        // The defaults are made lazily here, so assigning either field before the first draw
        // replaces the gray track or the white thumb.
        if (backgroundDrawable == null) {
            backgroundDrawable = createBackgroundDrawable();
        }
        if (thumbDrawable == null) {
            thumbDrawable = createThumbDrawable();
        }
        int totalWidth = getWidth();
        int height = getHeight();
        int left = 0;
        int top = 0;
        int right = left + totalWidth;
        int bottom = top + height;
        backgroundDrawable.setBounds(left, top, right, bottom);
        backgroundDrawable.draw(canvas);

        // The thumb travels over totalWidth minus thumbWidth so its right edge stays inside the
        // track. For example, a 100 px track with a 16 px thumb and progress 50 gives left = 42.
        float thumbOffset = (totalWidth - thumbWidth) * this.progress / 100;
        left = (int) thumbOffset;
        right = left + thumbWidth;
        thumbDrawable.setBounds(left, top, right, bottom);
        thumbDrawable.draw(canvas);
    }

    /**
     * 设置进度，范围区间为[0,100].
     *
     * @param progress 输入的进度值，范围区间为[0,100]
     */
    public void setProgress(float progress) {
        // The equality test compares the raw input with the clamped stored value; e.g. -5 is
        // stored as 0 and redraws, while a later call with 0 returns early.
        if (this.progress == progress) {
            return;
        }
        this.progress = progress;
        if (this.progress < 0) {
            this.progress = 0;
        }
        if (this.progress > 100) {
            this.progress = 100;
        }
        invalidate();
    }

    /**
     * Takes pixels, not dp; the new width is used on the next draw.
     */
    public void setThumbWidth(int thumbWidth) {
        this.thumbWidth = thumbWidth;
        invalidate();
    }

    /**
     * 绑定HorizontalScrollView，滚动进度会有所响应移动。
     *
     * @param scrollView {@link HorizontalScrollView}
     */
    public void bindScrollView(final HorizontalScrollView scrollView) {
        if (scrollView == null) {
            return;
        }
        // A global layout listener is added on each call. On API 23 and up,
        // setOnScrollChangeListener replaces any scroll listener the scroll view already had;
        // below that, a ViewTreeObserver listener is added instead.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener(this,scrollView));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollView.setOnScrollChangeListener(new app.gif.io.OnScrollChangeListener(this,scrollView));
        } else {
            scrollView.getViewTreeObserver().addOnScrollChangedListener(new OnScrollChangedListener(this,scrollView));
        }
    }

    /**
     * 根据滚动位置更新进度
     * @param scrollView {@link HorizontalScrollView}
     * @param scrollX 当前滚动的位置
     */
    public void updateProgress(HorizontalScrollView scrollView, int scrollX) {
        int viewportWidth = scrollView.getWidth();
        // Reads child 0, so the scroll view must already hold its content child.
        int totalWidth = scrollView.getChildAt(0).getWidth();
        // Progress is the scroll offset over the scrollable range (child width minus viewport
        // width), in percent. For example, scrollX 150 with child 800 and viewport 500 gives 50.
        float progress = scrollX * 100f / (totalWidth - viewportWidth);
        setProgress(progress);

        Logger.logInfo("onHorizontalScrollChange: " + scrollX + " total: " + totalWidth + " progress: " + progress);
    }

    /**
     * Adds 0.5 before truncating to round to the nearest pixel; e.g. 2.5 dp at density 2.625 is
     * 6.56 + 0.5 = 7.06, giving 7 px.
     */
    public int dpToPx(float dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

}
