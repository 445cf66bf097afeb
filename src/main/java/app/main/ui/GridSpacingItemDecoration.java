/*
 * Gives each cell of a RecyclerView grid spacing offsets based on the item's adapter position and
 * a fixed column count. Cells in the first column and cells in the first row get fuller spacing on
 * their outer edges than the other cells.
 */
package app.main.ui;

import androidx.annotation.NonNull;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    public final int spanCount;
    public final int spacing;

    public GridSpacingItemDecoration(int spanCount, int spacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view); // item position
        if (position % spanCount == 0) {
            // In the first column, left is set to the full spacing and right to half of it, so
            // spacing 10 gives left 10 and right 5. Cells in the other columns get left 5 and
            // right 10.
            outRect.right = (outRect.left = spacing) / 2;
        } else {
            outRect.left = spacing / 2;
            outRect.right = spacing;
        }

        outRect.top = spacing / 2;
        outRect.bottom = spacing / 2;
        // Positions below spanCount make up the first row, so with spanCount 3 positions 0 to 2
        // get the full spacing on top and bottom instead of half.
        if (position < spanCount) {
            outRect.top = spacing;
            outRect.bottom = spacing;
        }
    }
}
