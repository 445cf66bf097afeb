/*
 * Binds the main-menu entries to RecyclerView rows. Each row shows a tinted icon and a title. The
 * Context is taken from the parent in onCreateViewHolder and used later when binding. A click goes
 * through a MainMenuItemClickListener, which forwards the bound item to this adapter's
 * OnItemClickListener when one is set.
 */
package app.main.ui.adapter;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.ColorUtils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.qb.ad.sdk.R;

import java.util.List;

import app.media.DrawableTintUtils;
import app.model.MainItem;

public class MainMenuAdapter extends RecyclerView.Adapter<MainMenuAdapter.MainMenuViewHolder> {

    public List<MainItem> items;
    /**
     * Assigned when a row is created. onBindViewHolder needs it to load icons, so binding depends
     * on creation having happened first.
     */
    public Context context;
    public OnItemClickListener listener;

    public MainMenuAdapter(List<MainItem> items, OnItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    /**
     * A static accessor that MainMenuItemClickListener uses to reach the listener. It can return
     * null.
     */
    public static OnItemClickListener getListener(MainMenuAdapter adapter) {
        return adapter.listener;
    }

    @Override
    public void onBindViewHolder(@NonNull MainMenuViewHolder holder, int position) {

        MainItem item = items.get(position);
        int imgId = item.getIcon();
        int iconColor = item.getIconColor();

        // An alpha of 191 out of 255 makes the icon colour about 75% opaque. For example, opaque
        // 0xFFRRGGBB becomes 0xBFRRGGBB.
        iconColor = ColorUtils.setAlphaComponent(iconColor, 191);
        String title = item.getTitle();
        // The icon is loaded from its resource id and then tinted with a single-colour state list
        // built from that partly transparent colour.
        Drawable icon = AppCompatResources.getDrawable(context, imgId);
        icon = DrawableTintUtils.tint(icon, ColorStateList.valueOf(iconColor));

        MainMenuViewHolder.getIconView(holder).setImageDrawable(icon);
        MainMenuViewHolder.getTitleView(holder).setText(title);

        // The item is captured when the row is bound, so a recycled row always reports the entry
        // it is currently showing.
        holder.itemView.setOnClickListener(new MainMenuItemClickListener(this, item));
    }

    @NonNull
    @Override
    public MainMenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_main, parent, false);

        return new MainMenuViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Returns 0 when no list was given.
        return items == null ? 0 : items.size();
    }

    public interface OnItemClickListener {
        void onItemClick(MainItem item);
    }

    /**
     * Each holder looks up its views once, by id, from the inflated adapter_main layout.
     */
    public static class MainMenuViewHolder extends RecyclerView.ViewHolder {

        public CardView cardView;
        public ImageView iconView;
        public TextView titleView;

        public MainMenuViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.image);
            titleView = itemView.findViewById(R.id.title);
            cardView = itemView.findViewById(R.id.cardView);
        }

        public static ImageView getIconView(MainMenuViewHolder holder) {
            return holder.iconView;
        }

        public static TextView getTitleView(MainMenuViewHolder holder) {
            return holder.titleView;
        }
    }
}
