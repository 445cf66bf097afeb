/*
 * Text sticker panel: lists the activity's text stickers and can grow from the normal panel height
 * to its parent's full height and back. The expand icon starts the height animation through
 * toggleExpansion, and the icon's state switches only when an animation actually starts. When
 * expanded, close collapses the panel instead of sliding it away, so a further close is needed to
 * hide it. In both cases close then refreshes the activity's stickers.
 */
package app.editor.panel;

import androidx.annotation.NonNull;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.gif.editor.MediaUtils;
import app.editor.textsticker.TextStickerAdapter;

import com.landeza.gifmaker.maker.MakeGifActivity;
import com.landeza.gifmaker.maker.R;
import com.landeza.gifmaker.maker.widget.EventRecyclerView;
import com.github.zagum.expandicon.ExpandIconView;

public class TextPanel extends Panel {

    public View layoutView;
    public ExpandIconView expandIcon;
    public EventRecyclerView recyclerView;
    public TextStickerAdapter stickerAdapter;


    public TextPanel(MakeGifActivity activity) {
        super(activity);
    }

    /**
     * Static hooks let the listener classes run the private toggle and reach the views.
     */
    public static boolean toggleExpansion(TextPanel panel) {
        return panel.animateToggle();
    }

    public static ExpandIconView getExpandIcon(TextPanel panel) {
        return panel.expandIcon;
    }

    public static View getLayoutView(TextPanel panel) {
        return panel.layoutView;
    }

    @Override
    public void close() {
        if (isExpanded()) {
            // Collapses through the icon's own click, so the icon state and the height change
            // together.
            expandIcon.performClick();
        } else {
            super.close();
        }
        getActivity().refreshStickers();
    }

    private boolean isExpanded() {
        int normal = computePanelHeight();

        // Any height above normal, including a height partway through an animation, counts as
        // expanded.
        return layoutView.getHeight() > normal;
    }

    @Override
    public void initViews() {

        Context ctx = getContext();
        layoutView = activity.findViewById(R.id.layout_add_text);
        expandIcon = layoutView.findViewById(R.id.expand_icon);

        layoutView.findViewById(R.id.add_text).setOnClickListener(new AddTextClickListener(this));
        expandIcon.setOnClickListener(new ExpandToggleListener(this));
        recyclerView = layoutView.findViewById(R.id.recyclerView);

        // The sticker list comes from the activity. Deleting an item goes to
        // TextStickerRemovedListener.
        recyclerView.setLayoutManager(new LinearLayoutManager(ctx));
        int spacing = MediaUtils.dpToPx(ctx, 1.5f);
        recyclerView.addItemDecoration(new ItemSpacingDecoration(this, spacing));
        stickerAdapter = new TextStickerAdapter(recyclerView);
        stickerAdapter.setItems(getActivity().getStickerList());
        stickerAdapter.setDeleteListener(new TextStickerRemovedListener(this));

        recyclerView.setAdapter(stickerAdapter);
        // A height not above normal gives icon state 1, otherwise 0, set without animation.
        expandIcon.setState(!isExpanded() ? 1 : 0, false);
    }

    // Animates the panel height between its normal height and the parent's full height.
    private boolean animateToggle() {
        // Returns false only before initViews, which leaves the icon unchanged.
        if (layoutView == null) {
            return false;
        }

        int normalHeight = computePanelHeight();
        int currentHeight = layoutView.getHeight();
        ViewGroup panel = (ViewGroup) layoutView.getParent();
        int fullHeight = panel.getHeight();
        int startHeight = fullHeight;
        int endHeight = normalHeight;
        // Only an exact normal height expands; any other height animates from the parent's full
        // height down to normal. Example: with normal 300 and parent 1200, a current height of 300
        // animates 300 to 1200, and a current height of 1200 animates 1200 to 300.
        if (currentHeight == normalHeight) {
            endHeight = fullHeight;
            startHeight = normalHeight;
        }

        ValueAnimator animator = ValueAnimator.ofInt(startHeight, endHeight);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(250);
        animator.setRepeatCount(0);
        animator.addUpdateListener(new HeightAnimatorListener(this));

        animator.start();
        return true;
    }

    @Override
    public void open() {
        super.open();
        // Runs even when the panel was already open, because in that case super.open returns
        // without doing anything.
        getActivity().clearStickerSelection();
    }

    @Override
    public void attach() {
        super.attach();
    }

    /**
     * Forwards the index to the adapter's setMaxValue, then redraws the rows. Before initViews this does
     * nothing.
     */
    public void setMaxFrame(int maxFrame) {
        if (stickerAdapter != null) {
            stickerAdapter.setMaxValue(maxFrame);
            stickerAdapter.notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public View getPanelView() {
        return layoutView;
    }

    @Override
    public int getCloseId() {
        return R.id.close;
    }
}
