/*
 * Lists media folders as rows with a cover, a display name and an item count. Row clicks are
 * reported to an OnItemClickListener. The constructor takes the folder list, and the context is
 * captured in onCreateViewHolder for later binds.
 */
package app.picker.ui.adapter;

import androidx.annotation.NonNull;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.github.picker.R;
import com.github.picker.model.MediaFolder;
import com.github.picker.model.MediaItem;

import java.util.ArrayList;
import java.util.Locale;

import app.picker.callback.OnItemClickListener;

public class FolderMediaAdapter extends RecyclerView.Adapter<FolderMediaAdapter.FolderMediaViewHolder> {

    /**
     * Set in onCreateViewHolder and read in onBindViewHolder, both for Glide and for string
     * resources.
     */
    public Context context;
    public OnItemClickListener<MediaFolder> listener;
    public ArrayList<MediaFolder> folders;

    /**
     * Stores the given list itself, so later changes to that list show once the adapter is
     * notified.
     */
    public FolderMediaAdapter(ArrayList<MediaFolder> folders) {
        this.folders = folders;
    }

    public void setListener(OnItemClickListener<MediaFolder> listener) {
        this.listener = listener;
    }

    public static OnItemClickListener getListener(FolderMediaAdapter adapter) {
        return adapter.listener;
    }

    @Override
    public void onBindViewHolder(@NonNull FolderMediaViewHolder holder, int position) {
        MediaFolder mediaFolder = folders.get(position);
        // A folder with no cover item yields a null Uri, and that null is passed to Glide as it
        // is. An empty folder therefore does not stop binding here.
        MediaItem item = mediaFolder.getCoverItem();
        Uri path = item != null ? item.getUri() : null;
        String folderName = mediaFolder.name;
        // A null or empty folder name is shown as the R.string.recently text instead.
        if (TextUtils.isEmpty(folderName)) {
            folderName = context.getString(R.string.recently);
        }
        Glide.with(context)
                .load(path)
                .into(FolderMediaViewHolder.getCoverView(holder));
        FolderMediaViewHolder.getNameView(holder).setText(folderName);
        // Count and unit are joined with no space. A folder of 12 items shows "12" followed
        // directly by the R.string.item text. Locale.getDefault() controls the digits used.
        FolderMediaViewHolder.getInfoView(holder).setText(String.format(
                Locale.getDefault(),
                "%d%s", mediaFolder.items.size(), context.getString(R.string.item)));
        // A new listener is bound on each bind, so a recycled row reports the folder it now shows.
        holder.itemView.setOnClickListener(new FolderMediaClickListener(this, mediaFolder));
    }

    @NonNull
    @Override
    public FolderMediaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Layout inflation and the context for later binds both come from the parent RecyclerView.
        context = parent.getContext();
        View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_folder_media, parent, false);
        return new FolderMediaViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // A null folder list shows as an empty list.
        return folders == null ? 0 : folders.size();
    }

    public class FolderMediaViewHolder extends RecyclerView.ViewHolder {

        public ImageView coverView;
        public TextView nameView, infoView;

        public FolderMediaViewHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.image);
            nameView = itemView.findViewById(R.id.name);
            infoView = itemView.findViewById(R.id.info);
        }

        public static ImageView getCoverView(FolderMediaViewHolder holder) {
            return holder.coverView;
        }

        public static TextView getNameView(FolderMediaViewHolder holder) {
            return holder.nameView;
        }

        public static TextView getInfoView(FolderMediaViewHolder holder) {
            return holder.infoView;
        }

    }

}
