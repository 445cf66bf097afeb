package app.picker.ui;

import a.b.G;

import a.r.a.K;

import androidx.recyclerview.widget.RecyclerView;

import com.github.picker.BaseMultiImagePickerActivity;

/**
 * Reorders the selected-items list while dragging. Swipes do nothing.
 */
public class DragSortCallback extends K.d_2 {

    public final BaseMultiImagePickerActivity activity;

    public DragSortCallback(BaseMultiImagePickerActivity activity, int dragDirs, int swipeDirs) {
        super(dragDirs, swipeDirs);
        this.activity = activity;
    }

    @Override
    public boolean c() {
        return false;
    }

    @Override
    public boolean d() {
        return true;
    }

    @Override
    public void b(@G RecyclerView.ViewHolder x, int i) {
        // no action on swipe
    }

    @Override
    public boolean b(@G RecyclerView recyclerView,
                     @G RecyclerView.ViewHolder source,
                     @G RecyclerView.ViewHolder target) {

        int from = source.getAdapterPosition();
        int to = target.getAdapterPosition();
        // With no selected adapter, the move is refused. Otherwise the adapter's answer is passed
        // back, which is false when its list is null.
        if (BaseMultiImagePickerActivity.getSelectedAdapter(activity) != null) {
            return BaseMultiImagePickerActivity.getSelectedAdapter(activity).moveItem(from, to);
        }
        return false;
    }

}
