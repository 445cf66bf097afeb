/*
 * Displays a grid of media thumbnails in a RecyclerView. Each cell's height is worked out from the
 * screen width and the column count, and Glide loads each item's URI into the cell. A click is
 * handed to a per-item MediaItemClickListener, which forwards it to this adapter's
 * OnItemClickListener when one is set.
 */
package app.main.ui.adapter;

import androidx.annotation.NonNull;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import app.gif.editor.MediaUtils;

import com.github.picker.model.MediaItem;
import com.qb.ad.sdk.R;

import java.util.List;

public class GifAdapter extends RecyclerView.Adapter<GifAdapter.GifViewHolder> {

    /**
     * Divides the usable screen width to give the height of each cell.
     */
    public final int columnCount;
    /**
     * Set in onCreateViewHolder and then used by onBindViewHolder for Glide. RecyclerView always
     * creates a holder before binding it.
     */
    public Context context;
    public RequestOptions placeholderOptions;
    public List<MediaItem> items;
    public OnItemClickListener listener;

    public GifAdapter(int columnCount) {
        this.columnCount = columnCount;
    }

    public static OnItemClickListener getListener(GifAdapter adapter) {
        return adapter.listener;
    }

    /**
     * Only replaces the list reference. The caller must notify the adapter for the grid to
     * refresh.
     */
    public void setItems(List<MediaItem> items) {
        this.items = items;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public GifViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        placeholderOptions = new RequestOptions().placeholder(new ColorDrawable(Color.GRAY));
        // Screen width minus 2 dp on each side. On a 1080 px wide screen where 2 dp is 6 px, this
        // gives 1068, and with 3 columns the height becomes 356 px.
        float width = MediaUtils.getScreenSize(context).x - 2 * MediaUtils.dpToPx(context, 2.0f);
        int height = (int) ((1.0f * width) / columnCount);
        View v = LayoutInflater.from(context).inflate(R.layout.adapter_gifs, parent, false);
        View layoutRoot = v.findViewById(R.id.layout_root);
        ViewGroup.LayoutParams gifItemParams = layoutRoot.getLayoutParams();
        gifItemParams.height = height;
        layoutRoot.setLayoutParams(gifItemParams);
        return new GifViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull GifViewHolder holder, int position) {
        MediaItem item = items.get(position);
        Uri uri = item.getUri();
        // asBitmap decodes each item as a still bitmap, so animated GIFs show a static frame. The
        // grey placeholder appears until loading finishes.
        Glide.with(context).asBitmap().load(uri).apply(placeholderOptions).into(holder.gifView);
        // A new listener is attached on every bind so the click always refers to the item
        // currently at this position.
        holder.itemView.setOnClickListener(new MediaItemClickListener(this, item));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty and shows no cells.
        return items == null ? 0 : items.size();
    }

    public interface OnItemClickListener {
        void onItemClick(MediaItem item);
    }

    public class GifViewHolder extends RecyclerView.ViewHolder {

        public ImageView gifView;

        public GifViewHolder(View v) {
            super(v);
            gifView = v.findViewById(R.id.gif);
        }
    }
}
