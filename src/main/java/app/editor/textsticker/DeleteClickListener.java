package app.editor.textsticker;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.maker.model.FrameRange;

public class DeleteClickListener implements View.OnClickListener {
    public final RecyclerView.ViewHolder viewHolder;
    public final FrameRange item;
    public final TextStickerAdapter adapter;

    public DeleteClickListener(TextStickerAdapter textStickerAdapter, FrameRange sticker, RecyclerView.ViewHolder holder) {
        adapter = textStickerAdapter;
        item = sticker;
        viewHolder = holder;
    }

    @Override //android.view.View.OnClickListener
    public void onClick(View view) {
        // The listener is told before the item leaves the list. With no listener set, or on a row
        // already being removed (a second quick tap), the tap does nothing.
        if (adapter.deleteListener != null && viewHolder.getAdapterPosition() != RecyclerView.NO_POSITION) {
            adapter.deleteListener.onStickerRemoved(item);
            // The position is read at click time rather than bind time, because earlier removals
            // shift the rows. The rows below are bound again, so their sliders' tags follow.
            int position = viewHolder.getAdapterPosition();
            adapter.items.remove(position);
            adapter.notifyItemRemoved(position);
            adapter.notifyItemRangeChanged(position, adapter.items.size() - position);
        }
    }
}
