/*
 * Adds vertical gaps between the text panel's sticker rows: each row gets the spacing above and
 * below, and the first row gets twice the spacing above. Example: with spacing 3, row 0 gets top 6
 * and bottom 3, and every other row gets 3 and 3.
 */
package app.editor.panel;

import androidx.annotation.NonNull;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    public final TextPanel textPanel;
    public final int spacing;

    public ItemSpacingDecoration(TextPanel textPanel, int spacing) {
        this.textPanel = textPanel;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int pos = parent.getChildAdapterPosition(view);
        if (pos == 0) {
            outRect.bottom = spacing;
            outRect.top = outRect.bottom * 2;
        } else {
            outRect.bottom = spacing;
            outRect.top = spacing;
        }
    }

}
