/*
 * Backs a list of text stickers. Each row shows the sticker's TextDrawable text, a range slider
 * from 0 to maxValue set to the item's index and endIndex, and a delete button. Every bind
 * attaches new listeners that hold the adapter, holder and item. RangeChangedListener writes
 * slider moves back into the FrameRange, AdapterTrackingListener toggles touch interception on
 * recyclerView during a drag, and DeleteClickListener removes the row. setMaxValue and setItems
 * must be called before rows are bound, because binding skips everything while maxValue is 0 or
 * less.
 */
package app.editor.textsticker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.gif.io.TextDrawable;
import app.maker.model.FrameRange;

import com.landeza.gifmaker.maker.R;
import com.landeza.gifmaker.maker.widget.EventRecyclerView;
import com.landeza.gifmaker.maker.widget.MaterialRangeSeekBar;

import java.util.ArrayList;

public class TextStickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = "TextStickerAdapter";
    /**
     * Taken from the parent in onCreateViewHolder, so it is null until the first row is created.
     */
    public Context context;
    public int maxValue;

    /**
     * The caller's list itself is held. DeleteClickListener removes from it and
     * RangeChangedListener changes its elements, so the caller sees those changes.
     */
    public ArrayList<FrameRange> items;

    public TextStickerAdapter.OnStickerRemovedListener deleteListener;
    public EventRecyclerView recyclerView;

    public TextStickerAdapter(EventRecyclerView view) {
        recyclerView = view;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.context = parent.getContext();
        View inflate = LayoutInflater.from(context).inflate(R.layout.adapter_add_texts, parent, false);
        return new TextStickerAdapter.TextStickerViewHolder(inflate);
    }

    public void setItems(ArrayList<FrameRange> items) {
        this.items = items;
    }

    public void setDeleteListener(TextStickerAdapter.OnStickerRemovedListener listener) {
        deleteListener = listener;
    }

    @SuppressLint("DefaultLocale")
    void formatLabel(TextView textView, int start, int end) {
        // Gives the same one-based numbers as TextStickerDialog.formatRange, with a different separator;
        // for example, 4 and 7 show as "5 — 8".
        textView.setText(String.format("%d — %d", start + 1, end + 1));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // With no max set, the row stays as inflated, with no text, range or listeners.
        if (maxValue <= 0) {
            return;
        }
        final FrameRange item = items.get(position);
        TextStickerAdapter.TextStickerViewHolder itemHolder = (TextStickerAdapter.TextStickerViewHolder) holder;
        // A sticker whose drawable is not a TextDrawable gets an empty title.
        Drawable drawable = item.sticker.getDrawable();

        if (drawable instanceof TextDrawable) {
            itemHolder.title.setText(((TextDrawable) drawable).getText());
        } else {
            itemHolder.title.setText("");
        }

        itemHolder.rangeSeekBar.setMax(maxValue);
        itemHolder.rangeSeekBar.setStartingMinMax(item.index, item.endIndex);
        //设置每个item对应的range_seek_bar 避免弄混
        itemHolder.rangeSeekBar.setTag(String.valueOf(position));
        // The holder is passed so that the listener can compare the tag set above with the row's
        // position at the time of each change.
        itemHolder.rangeSeekBar.setOnRangeChangedListener(new RangeChangedListener(this, holder, itemHolder, item));
        itemHolder.rangeSeekBar.setTrackingChangeListener(new AdapterTrackingListener(this));

        itemHolder.deleteButton.setOnClickListener(new DeleteClickListener(this, item, holder));
    }

    @Override
    public int getItemCount() {
        // Before setItems, the null list shows no rows.
        return items == null ? 0 : items.size();
    }

    public class TextStickerViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public MaterialRangeSeekBar rangeSeekBar;
        public TextView position;
        public ImageView deleteButton;

        public TextStickerViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            rangeSeekBar = view.findViewById(R.id.rsb);
            position = view.findViewById(R.id.position);
            deleteButton = view.findViewById(R.id.delete);
        }
    }

    public interface OnStickerRemovedListener {
        void onStickerRemoved(FrameRange sticker);
    }
}
