/*
 * Lists media folders as rows with a cover image, name and item count. Click listeners are bound
 * per row and report to an OnFolderClickListener. The folder list is set from outside with
 * setFolders. The context used for inflating and for Glide is captured when the first view holder
 * is created and reused in each bind.
 */
package app.picker.ui.adapter;

import androidx.annotation.NonNull;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.github.picker.R;
import com.github.picker.model.MediaFolder;

import java.util.ArrayList;

import app.picker.callback.OnFolderClickListener;

public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder> {

    /**
     * Set in onCreateViewHolder; RecyclerView always creates a holder before binding it, so
     * onBindViewHolder can rely on it.
     */
    public Context context;
    public ArrayList<MediaFolder> folders;
    public OnFolderClickListener listener;

    /**
     * Keeps the given list itself rather than a copy, and does not notify the adapter; the caller
     * has to refresh the view.
     */
    public void setFolders(ArrayList<MediaFolder> folders) {
        this.folders = folders;
    }

    public void setListener(OnFolderClickListener listener) {
        this.listener = listener;
    }

    public static OnFolderClickListener getListener(FolderAdapter adapter) {
        return adapter.listener;
    }

    @NonNull
    @Override
    public FolderAdapter.FolderViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        context = viewGroup.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_picker_folder, viewGroup, false);
        return new FolderAdapter.FolderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FolderAdapter.FolderViewHolder holder, int i) {
        MediaFolder mediaFolder = folders.get(i);
        // Each folder must hold at least one item, because the first item's Uri is used as the
        // cover on the next line.
        int count = mediaFolder.items.size();
        String name = mediaFolder.name;
        Uri coverPath = mediaFolder.items.get(0).getUri();
        FolderViewHolder.getCountView(holder).setText(String.valueOf(count));
        FolderViewHolder.getNameView(holder).setText(name);
        // A recycled holder gets a fresh Glide load here, which replaces the image from the folder
        // it showed before.
        Glide.with(context).load(coverPath).into(FolderViewHolder.getCoverView(holder));
        // A new listener is bound on each bind, so a recycled row always reports the folder it
        // currently shows.
        holder.itemView.setOnClickListener(new FolderClickListener(this, mediaFolder));
    }

    @Override
    public int getItemCount() {
        // A null folder list shows as an empty list.
        return folders == null ? 0 : folders.size();
    }

    public class FolderViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public TextView countView;
        public ImageView coverView;

        public FolderViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.name);
            countView = view.findViewById(R.id.count);
            coverView = view.findViewById(R.id.cover);
        }

        /**
         * The static accessors read the holder's fields directly.
         */
        public static TextView getCountView(FolderViewHolder holder) {
            return holder.countView;
        }

        public static TextView getNameView(FolderViewHolder holder) {
            return holder.nameView;
        }

        public static ImageView getCoverView(FolderViewHolder holder) {
            return holder.coverView;
        }

    }

}
