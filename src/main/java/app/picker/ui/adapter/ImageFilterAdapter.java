/*
 * Shows media items in a three-column grid of square cells. Videos get a duration label and images
 * get a file-size label. onCreateViewHolder sizes each cell from the screen width and builds the
 * shared gray placeholders; onBindViewHolder picks video or image handling from the file path.
 * Taps on a cell's touch layer go to an OnItemClickListener with the item.
 */
package app.picker.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import com.github.picker.R;
import com.github.picker.model.MediaItem;

import java.util.ArrayList;

import app.picker.callback.OnItemClickListener;
import app.gif.editor.MediaUtils;
import app.picker.ui.util.MediaDisplayUtils;
import app.picker.ui.util.PlaceholderFactory;

public class ImageFilterAdapter extends RecyclerView.Adapter<ImageFilterAdapter.ImageFilterViewHolder> {

    public Context context;
    public ArrayList<MediaItem> items;
    public OnItemClickListener<MediaItem> listener;

    /**
     * Both are rebuilt on every onCreateViewHolder call and shared by all holders; options gives
     * Glide a gray placeholder while a load runs.
     */
    public RequestOptions options;
    public Drawable placeholder;

    public void setItems(ArrayList<MediaItem> items) {
        this.items = items;
    }

    public void setListener(OnItemClickListener<MediaItem> listener) {
        this.listener = listener;
    }

    public static OnItemClickListener getListener(ImageFilterAdapter adapter) {
        return adapter.listener;
    }

    @Override
    public ImageFilterViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        context = parent.getContext();
        options = new RequestOptions().placeholder(new ColorDrawable(Color.GRAY));
        // Used as the background of each cell's touch layer in onBindViewHolder.
        placeholder = PlaceholderFactory.fromColor(Color.GRAY);
        // three columns separated by two 4dp gaps
        int width = (int) ((MediaUtils.getScreenSize(context).x - 2 * MediaUtils.dpToPx(context, 4.0f))
                * 1.0f / 3);
        // Cells are square. For example, a 1080 px wide screen where 4 dp is 12 px gives (1080 -
        // 24) / 3 = 352 px.
        int height = width;
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_image_filter, parent, false);
        View rootView = view.findViewById(R.id.layout_root);
        ViewGroup.LayoutParams params = rootView.getLayoutParams();
        // Only the height is set here; the width comes from the inflated layout and the layout
        // manager.
        params.height = height;
        rootView.setLayoutParams(params);
        return new ImageFilterAdapter.ImageFilterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageFilterViewHolder holder, int i) {
        MediaItem item = items.get(i);
        // getPath must not be null, because the extension check below calls toLowerCase on it.
        String path = item.getPath();
        Uri uri = item.getUri();
        long duration = item.getDuration();

        // The test is case-insensitive: "CLIP.MP4" lowercases to "clip.mp4" and takes the video
        // branch. Any other ending takes the image branch.
        if (path.toLowerCase().endsWith("mp4")) {
            // Glide's default load of a local video Uri draws a frame of the video as the
            // thumbnail.
            Glide.with(context)
                    .load(uri)
                    .apply(options)
                    .into(ImageFilterViewHolder.getImageView(holder));
            // If formatting the duration throws, the stack trace is printed and the label reads
            // "unknown", so one bad item does not break binding.
            try {
                String durationText = MediaDisplayUtils.formatDuration(context, duration);
                ImageFilterViewHolder.getTipView(holder).setText(durationText);
            } catch (Exception e) {
                e.printStackTrace();
                ImageFilterViewHolder.getTipView(holder).setText("unknown");
            }
        } else {
            // asBitmap decodes a single still bitmap, so an animated image shows only one frame in
            // the grid.
            Glide.with(context)
                    .asBitmap()
                    .load(uri)
                    .apply(options)
                    .into(ImageFilterViewHolder.getImageView(holder));
            ImageFilterViewHolder.getTipView(holder).setText(MediaDisplayUtils.formatSize(item.getSize()));
        }

        // The same placeholder drawable instance is set as the background of every cell's touch
        // layer.
        ImageFilterViewHolder.getTouchView(holder).setBackground(placeholder);
        // The click goes on the touch layer rather than the whole item view. A new listener per
        // bind keeps a recycled cell tied to its current item.
        ImageFilterViewHolder.getTouchView(holder).setOnClickListener(new ImageFilterClickListener(this, item));
    }

    @Override
    public int getItemCount() {
        // A null item list shows as an empty grid.
        return items == null ? 0 : items.size();
    }

    public class ImageFilterViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public TextView tipView;
        public View touchView;

        public ImageFilterViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
            tipView = itemView.findViewById(R.id.tv_tip);
            touchView = itemView.findViewById(R.id.touch);
        }

        public static ImageView getImageView(ImageFilterViewHolder holder) {
            return holder.imageView;
        }

        public static TextView getTipView(ImageFilterViewHolder holder) {
            return holder.tipView;
        }

        public static View getTouchView(ImageFilterViewHolder holder) {
            return holder.touchView;
        }

    }

}
