/*
 * Lists share targets in a RecyclerView, each row showing an icon resource and a name. A click on
 * a row goes through a ShareItemClickListener, which forwards that row's ShareItem to this
 * adapter's OnItemClickListener when the listener is not null.
 */
package app.main.ui.adapter;

import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qb.ad.sdk.R;

import java.util.ArrayList;

import app.model.ShareItem;

public class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.ShareViewHolder> {

    /**
     * Holds the list reference that was passed in. A null list gives an empty adapter.
     */
    public ArrayList<ShareItem> items;
    public OnItemClickListener listener;

    public ShareAdapter(ArrayList<ShareItem> items, OnItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    public static OnItemClickListener getListener(ShareAdapter adapter) {
        return adapter.listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ShareViewHolder holder, int position) {
        ShareItem item = items.get(position);
        // setImageResource takes the icon as a resource id, not a Drawable.
        ShareViewHolder.getIconView(holder).setImageResource(item.getIconRes());
        ShareViewHolder.getTextView(holder).setText(item.getName());
        // The item is captured at bind time, so a recycled row reports the entry it currently
        // shows.
        holder.itemView.setOnClickListener(new ShareItemClickListener(this, item));
    }

    @NonNull
    @Override
    public ShareViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_share, parent, false);
        return new ShareViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return items == null ? 0 : items.size();
    }

    public interface OnItemClickListener {

        void onItemClick(ShareItem item);
    }

    /**
     * Looks up the text and image views once, by id, from the adapter_share layout.
     */
    public static class ShareViewHolder extends RecyclerView.ViewHolder {

        public ImageView iconView;
        public TextView textView;

        public ShareViewHolder(View v) {
            super(v);
            textView = v.findViewById(R.id.text);
            iconView = v.findViewById(R.id.image);
        }

        public static ImageView getIconView(ShareViewHolder holder) {
            return holder.iconView;
        }

        public static TextView getTextView(ShareViewHolder holder) {
            return holder.textView;
        }
    }
}
