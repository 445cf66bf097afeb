/*
 * Holds and shows the current selection as square thumbnails, each with a delete button. Only
 * moveItem notifies the RecyclerView of a change; addItem, removeItem and clearItems change the
 * list silently and leave refreshing to the caller. A tap on the delete button reports the item to
 * an OnMediaItemSelectedListener.
 */
package app.picker.ui.adapter;

import androidx.annotation.NonNull;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.github.picker.R;
import com.github.picker.model.MediaItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.picker.callback.OnMediaItemSelectedListener;
import app.gif.editor.MediaUtils;

public class PickerSelectAdapter extends RecyclerView.Adapter<PickerSelectAdapter.PickerSelectViewHolder> {

    public final int columnCount;

    public Context context;
    /**
     * Starts as an empty list, so addItem and removeItem work before anything is set. getItems
     * hands out this same live list.
     */
    public List<MediaItem> items;
    public OnMediaItemSelectedListener listener;

    public PickerSelectAdapter(int columnCount) {
        this.columnCount = columnCount;
        this.items = new ArrayList<>();
    }

    /**
     * Swaps the two entries and reports the move. With [A, B, C], moveItem(1, 2) gives [A, C, B].
     * Both positions must be in range, or Collections.swap throws IndexOutOfBoundsException.
     */
    public boolean moveItem(int from, int to) {
        if (items == null) return false;
        Collections.swap(items, from, to);
        notifyItemMoved(from, to);
        return true;
    }

    /**
     * Does not notify the adapter; the caller must refresh the view after clearing.
     */
    public void clearItems() {
        items.clear();
    }

    public List<MediaItem> getItems() {
        return items;
    }

    /**
     * Null is ignored. Duplicates are not checked, so the same item can be added twice. Nothing
     * notifies the view.
     */
    public void addItem(MediaItem item) {
        if (item == null) return;
        items.add(item);
    }

    /**
     * Returns the removed index, or -1 for null or an absent item. Matching uses equals, and only
     * the first match goes. With [A, B, C], removing B returns 1 and leaves [A, C]. The caller can
     * use that index to notify the view.
     */
    public int removeItem(MediaItem item) {
        if (item == null) return -1;
        int position = items.indexOf(item);
        if (position < 0) return -1;
        items.remove(position);
        return position;
    }

    public void setListener(OnMediaItemSelectedListener listener) {
        this.listener = listener;
    }

    public static OnMediaItemSelectedListener getListener(PickerSelectAdapter adapter) {
        return adapter.listener;
    }

    @Override
    public void onBindViewHolder(@NonNull PickerSelectViewHolder holder, int position) {
        MediaItem item = items.get(position);
        Uri path = item.getUri();
        Glide.with(context)
                .load(path)
                .into(PickerSelectViewHolder.getImageView(holder));
        // The delete button, not the whole cell, carries the listener. It is rebuilt on each bind,
        // so a recycled cell reports its current item.
        PickerSelectViewHolder.getDeleteView(holder).setOnClickListener(new PickerSelectClickListener(this, item));
    }

    @NonNull
    @Override
    public PickerSelectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_picker_select, parent, false);
        View rootView = view.findViewById(R.id.layout_root);
        // Cells are square at the screen width divided by columnCount, which must be positive; for
        // example, 1080 px over 4 columns gives 270 px.
        int size = (int) (MediaUtils.getScreenSize(context).x * 1.0f / columnCount);
        ViewGroup.LayoutParams params = rootView.getLayoutParams();
        params.height = size;
        rootView.setLayoutParams(params);
        return new PickerSelectViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Reports zero if items has been set to null.
        return items == null ? 0 : items.size();
    }

    public class PickerSelectViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public ImageView deleteView;

        public PickerSelectViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.image);
            deleteView = view.findViewById(R.id.delete);
        }

        public static ImageView getImageView(PickerSelectViewHolder holder) {
            return holder.imageView;
        }

        public static ImageView getDeleteView(PickerSelectViewHolder holder) {
            return holder.deleteView;
        }

    }

}
