/*
 * Shows media items as square thumbnails, in a grid whose column count is fixed at construction. A
 * cell click goes to an OnMediaItemClickListener with the item. Items are set from outside with
 * setItems, and the context is captured in onCreateViewHolder.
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

import app.picker.callback.OnMediaItemClickListener;
import app.gif.editor.MediaUtils;

public class PickerNormalAdapter extends RecyclerView.Adapter<PickerNormalAdapter.PickerNormalViewHolder> {

    public Context context;
    /**
     * Must be positive. With 0, the float division below yields Infinity and the int cast gives
     * Integer.MAX_VALUE.
     */
    public final int columnCount;

    public ArrayList<MediaItem> items;
    public OnMediaItemClickListener listener;

    public PickerNormalAdapter(int columnCount) {
        this.columnCount = columnCount;
    }

    /**
     * Keeps the given list itself and does not notify the adapter; the caller must refresh the
     * view.
     */
    public void setItems(ArrayList<MediaItem> items) {
        this.items = items;
    }

    public void setListener(OnMediaItemClickListener listener) {
        this.listener = listener;
    }

    public static OnMediaItemClickListener getListener(PickerNormalAdapter adapter) {
        return adapter.listener;
    }

    @NonNull
    @Override
    public PickerNormalViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        // Row height is the screen width divided by the columns. For example, 1080 px across 4
        // columns gives 270 px.
        int size = (int) (MediaUtils.getScreenSize(context).x * 1.0f / columnCount);

        View view = LayoutInflater.from(context).inflate(R.layout.adapter_picker_normal, parent, false);
        // Here the view whose height is set is the image view itself, not a wrapper layout.
        View rootView = view.findViewById(R.id.image);
        ViewGroup.LayoutParams params = rootView.getLayoutParams();
        params.height = size;
        rootView.setLayoutParams(params);
        return new PickerNormalViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PickerNormalViewHolder holder, int position) {
        MediaItem item = items.get(position);
        Uri path = item.getUri();

        Glide.with(context)
                .load(path)
                .into(PickerNormalViewHolder.getImageView(holder));
        // A fresh listener per bind keeps a recycled cell reporting the item it now shows.
        holder.itemView.setOnClickListener(new PickerNormalClickListener(this, item));
    }

    @Override
    public int getItemCount() {
        // A null item list shows as an empty grid.
        return items == null ? 0 : items.size();
    }

    public class PickerNormalViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;

        public PickerNormalViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.image);
        }

        public static ImageView getImageView(PickerNormalViewHolder holder) {
            return holder.imageView;
        }

    }

}
