/*
 * Base for the editor's bottom panels, each of which slides by animating its bottom margin between
 * 0 (shown) and minus its height (hidden). attach must run once before use: it calls the
 * subclass's initViews, places the view hidden at the bottom and wires the close button. open and
 * close do nothing when the panel is already in that state. Otherwise they start the slide and
 * notify the listener at once, before the animation ends.
 */
package app.editor.panel;

import androidx.annotation.NonNull;
import androidx.annotation.IdRes;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

import com.landeza.gifmaker.maker.MakeGifActivity;
import com.landeza.gifmaker.maker.R;

abstract public class Panel {

    public interface PanelListener {
        void onPanelClosed(Panel panel);

        void onPanelOpened(Panel panel);
    }

    public MakeGifActivity activity;
    public PanelListener listener;

    public Panel(MakeGifActivity activity) {
        this.activity = activity;
    }

    public void setListener(PanelListener listener) {
        this.listener = listener;
    }

    public MakeGifActivity getActivity() {
        return activity;
    }

    public int getPanelHeight() {
        return computePanelHeight();
    }

    /**
     * The height is the bottom container dimension plus the banner dimension, and the same value
     * is used as the hidden margin, so a hidden panel sits fully below the bottom edge.
     */
    public int computePanelHeight() {
        return  activity.getResources().getDimensionPixelSize(R.dimen.gif_maker_bottom_items_container_height)
                + activity.getResources().getDimensionPixelSize(R.dimen.ad_banner_height);
    }

    public Context getContext() {
        return activity;
    }

    public Resources getResources() {
        return activity.getResources();
    }

    public void close() {
        if (isOpen()) {
            animateVisibility(getPanelView());

            if (listener != null) {
                listener.onPanelClosed(this);
            }
        }
    }

    // Slides the panel between shown (bottom margin 0) and hidden (negative bottom margin).
    private void animateVisibility(View v) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) v.getLayoutParams();
        int margin = lp.bottomMargin;
        int height = getPanelHeight();
        // The current margin picks the direction. A margin of 0 means shown, so the panel slides
        // to -height; any other margin, including a mid-slide one, restarts from -height and
        // slides to 0. Example: height 300 and margin 0 animate from 0 to -300.
        int startPos = margin == 0 ? 0 : -height;
        int endPos = margin == 0 ? -height : 0;

        ValueAnimator animator = ValueAnimator.ofInt(startPos, endPos);
        animator.setRepeatCount(0);
        animator.setDuration(250);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new AnimationLayoutListener(this, v));
        animator.start();

    }

    public void setupLayout() {
        View v = getPanelView();
        int height = computePanelHeight();
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) v.getLayoutParams();
        lp.gravity = Gravity.BOTTOM;
        lp.height = height;
        // Height and negative margin match, so isOpen stays false until an open animation ends at
        // 0.
        lp.bottomMargin = -height;
        v.setLayoutParams(lp);
    }

    public boolean isOpen() {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getPanelView().getLayoutParams();
        // During either slide the margin is non-zero, so the panel counts as open only when fully
        // shown.
        return lp.bottomMargin == 0;
    }

    public void open() {
        if (isOpen()) {
            return;
        }

        animateVisibility(getPanelView());
        if (listener != null) {
            listener.onPanelOpened(this);
        }
    }

    public void attach() {
        initViews();
        setupLayout();

        int closeId = getCloseId();
        View view = getPanelView();
        // The close button is found inside the panel's own view, using the subclass's id.
        view.findViewById(closeId).setOnClickListener(new PanelCloseListener(this));
    }


    public abstract void initViews();

    @NonNull
    public abstract View getPanelView();

    @IdRes
    public abstract int getCloseId();

    public <T extends View> T findView(@IdRes int id) {
        return (T) activity.findViewById(id);
    }
}
