/*
 * Tied to one row's slider, it applies a change only if the slider's tag still matches the
 * holder's current adapter position, and only logs otherwise. A slider from an outdated bind
 * therefore can't write into the item now at that row.
 */
package app.editor.textsticker;

import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import app.maker.model.FrameRange;

import com.landeza.gifmaker.maker.widget.MaterialRangeSeekBar;

/**
 * Writes a slider's range back into its FrameRange. min goes to index and max to endIndex.
 */
public class RangeChangedListener implements MaterialRangeSeekBar.OnRangeChangedListener {

    public final TextStickerAdapter adapter;
    public final TextStickerAdapter.TextStickerViewHolder itemHolder;
    public final FrameRange item;
    public final RecyclerView.ViewHolder viewHolder;

    public RangeChangedListener(TextStickerAdapter textStickerAdapter, RecyclerView.ViewHolder holder,
                                TextStickerAdapter.TextStickerViewHolder stickerHolder, FrameRange frameRange) {
        adapter = textStickerAdapter;
        viewHolder = holder;
        itemHolder = stickerHolder;
        item = frameRange;
    }

    @Override
    public void onRangeChanged(MaterialRangeSeekBar seekBar, int min, int max) {
        // The tag is the bind-time position as a string. After removal, the holder's position is
        // -1, which never matches. On a match, the row's position label is rewritten too.
        if (seekBar.getTag().toString().equalsIgnoreCase(String.valueOf(viewHolder.getAdapterPosition()))) {
            adapter.formatLabel(itemHolder.position, min, max);
            item.index = min;
            item.endIndex = max;
        } else {
            Log.d(TextStickerAdapter.TAG, "添加文字的回调不对啊");
        }
    }
}
