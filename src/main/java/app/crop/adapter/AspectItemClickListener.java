/*
 * Handles a tap on one aspect-ratio row. If the row is not already selected, it moves the
 * adapter's selection to it and rebinds the old and new rows so their colors swap. It then passes
 * the row's width and height to the adapter's listener, if one is set. Tapping the row that is
 * already selected does nothing.
 */
package app.crop.adapter;

import android.util.Pair;
import android.view.View;

public class AspectItemClickListener implements View.OnClickListener {
    public final AspectRatioAdapter adapter;
    public final AspectRatioAdapter.AspectViewHolder viewHolder;
    public final Pair aspectPair;

    public AspectItemClickListener(AspectRatioAdapter adapter,
                                   AspectRatioAdapter.AspectViewHolder viewHolder,
                                   Pair aspect) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
        this.aspectPair = aspect;
    }

    @Override
    public void onClick(View v) {
        // The position is read from the holder at click time rather than captured at bind time, so
        // it follows the row if the row moves after binding.
        int pos = viewHolder.getAdapterPosition();
        if (pos != AspectRatioAdapter.getSelectedPosition(adapter)) {
            int oldSelected = AspectRatioAdapter.getSelectedPosition(adapter);
            // The selection must be stored before the second notifyItemChanged call, which reads it back.
            AspectRatioAdapter.setSelectedPosition(adapter, pos);
            adapter.notifyItemChanged(oldSelected);
            adapter.notifyItemChanged(AspectRatioAdapter.getSelectedPosition(adapter));
            AspectRatioAdapter.OnAspectSelectedListener listener = AspectRatioAdapter.getListener(adapter);
            if (listener != null) {
                listener.onSelected((Integer) aspectPair.first, (Integer) aspectPair.second);
            }
        }
    }
}
