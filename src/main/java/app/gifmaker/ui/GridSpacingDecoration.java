/*
 * Grid decoration that keeps the base class's span spacing and adds extra top space above the
 * first row of the gallery grid.
 */
package app.gifmaker.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.main.ui.GridSpacingItemDecoration;

import com.landeza.gifmaker.MyGifActivity;

public class GridSpacingDecoration extends GridSpacingItemDecoration {

    public final int topSpacing;
    public final MyGifActivity activity;

    public GridSpacingDecoration(MyGifActivity activity, int spanCount, int edgeSpacing, int topSpacing) {
        super(spanCount, edgeSpacing);
        this.activity = activity;
        this.topSpacing = topSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int position = parent.getChildAdapterPosition(view);
        // Positions below the span count form the first row, so with 3 spans items 0, 1 and 2 get
        // topSpacing in place of the base top offset. The span count comes from the activity at
        // layout time, not from the constructor argument. A detached view reports -1, which also
        // passes this check.
        if (position < MyGifActivity.getSpanCount(activity)) {
            outRect.top = topSpacing;
        }
    }
}
