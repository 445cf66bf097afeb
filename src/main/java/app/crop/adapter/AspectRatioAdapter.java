/*
 * Shows width:height aspect ratios, each as a ratio shape plus a text label, and tracks one
 * selected index. Binding colors the selected row with the accent color and every other row light
 * gray. A tap goes through AspectItemClickListener, which uses the static accessors to change the
 * index and rebind the two affected rows. The context used to resolve colors is captured in
 * onCreateViewHolder, so binding depends on a holder having been created first.
 */
package app.crop.adapter;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.landeza.gifmaker.maker.R;
import com.landeza.gifmaker.maker.widget.AspectRatioView;

import java.util.List;
import java.util.Locale;

public class AspectRatioAdapter extends RecyclerView.Adapter<AspectRatioAdapter.AspectViewHolder> {
    /**
     * Kept as given, not copied; null counts as an empty list.
     */
    public List<Pair<Integer, Integer>> aspectRatios;
    /**
     * Starts at the first item, which in CropPanel's list is the (0, 0) free-form entry.
     */
    public int selectedPosition = 0;
    public OnAspectSelectedListener listener;
    public Context context;

    public interface OnAspectSelectedListener {
        void onSelected(int aspectW, int aspectH);
    }

    public AspectRatioAdapter(List<Pair<Integer, Integer>> aspects) {
        aspectRatios = aspects;
    }

    public List<Pair<Integer, Integer>> getAspectRatios() {
        return aspectRatios;
    }

    /**
     * Stores the index only: out-of-range values are ignored, and no rows are rebound, so the
     * caller must refresh the list to show the change.
     */
    public void selectPosition(int pos) {
        if (pos >= 0 && pos < getItemCount()) {
            selectedPosition = pos;
        }
    }

    @NonNull
    @Override
    public AspectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.adapter_crop_aspect_item, parent, false);
        return new AspectViewHolder(view);
    }

    public void setListener(OnAspectSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull AspectViewHolder holder, int position) {
        Pair<Integer, Integer> aspect = aspectRatios.get(position);

        // Example: with selectedPosition 2, row 2 gets colorAccent and rows 0, 1 and 3 get
        // light_gray.
        int colorRes = R.color.light_gray;
        if (selectedPosition == position) {
            colorRes = R.color.colorAccent;
        }
        int color = ContextCompat.getColor(context, colorRes);
        // a non-positive ratio means a free-form crop
        if(aspect.first <= 0 && aspect.second <= 0){
            holder.getAspectView().setColor(color);
            holder.getAspectView().setAspectRatio(aspect.first, aspect.second);
            holder.getResolutionText().setTextColor(color);
            holder.getResolutionText().setText("自由");
        }else {
            holder.getAspectView().setColor(color);
            holder.getAspectView().setAspectRatio(aspect.first, aspect.second);
            holder.getResolutionText().setTextColor(color);
            holder.getResolutionText().setText(String.format(Locale.getDefault(), "%s:%s", aspect.first, aspect.second));
        }
        holder.getAspectView().invalidate();
        // A new listener is made on every bind and carries this row's pair.
        holder.itemView.setOnClickListener(new AspectItemClickListener(this, holder, aspect));
    }

    @Override
    public int getItemCount() {
        return aspectRatios == null ? 0 : aspectRatios.size();
    }

    public static int getSelectedPosition(AspectRatioAdapter adapter) {
        return adapter.selectedPosition;
    }

    /**
     * Unlike selectPosition, this skips the range check; it returns the value it stored.
     */
    public static int setSelectedPosition(AspectRatioAdapter adapter, int position) {
        adapter.selectedPosition = position;
        return position;
    }

    public static OnAspectSelectedListener getListener(AspectRatioAdapter adapter) {
        return adapter.listener;
    }

    public class AspectViewHolder extends RecyclerView.ViewHolder {
        public AspectRatioView aspectView;
        public TextView resolutionText;

        public AspectViewHolder(View itemView) {
            super(itemView);
            aspectView = itemView.findViewById(R.id.aspect);
            resolutionText = itemView.findViewById(R.id.text);
        }

        public AspectRatioView getAspectView() {
            return aspectView;
        }

        public TextView getResolutionText() {
            return resolutionText;
        }
    }
}
