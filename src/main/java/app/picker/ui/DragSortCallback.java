/*
 * Handles drag-to-reorder for the list of selected media. ItemTouchHelper asks this callback what
 * gestures to allow: it turns on long-press dragging and turns off swiping. Each move is passed on
 * to the activity's selected-items adapter, which swaps the two entries.
 */
package app.picker.ui;

import androidx.annotation.NonNull;

import androidx.recyclerview.widget.ItemTouchHelper;

import androidx.recyclerview.widget.RecyclerView;

import com.github.picker.BaseMultiImagePickerActivity;

public class DragSortCallback extends ItemTouchHelper.SimpleCallback {

    public final BaseMultiImagePickerActivity activity;

    public DragSortCallback(BaseMultiImagePickerActivity activity, int dragDirs, int swipeDirs) {
        super(dragDirs, swipeDirs);
        this.activity = activity;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        // Swiping is off no matter which swipeDirs the constructor got, so a swipe gesture does
        // not start.
        return false;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // no action on swipe
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView,
                     @NonNull RecyclerView.ViewHolder source,
                     @NonNull RecyclerView.ViewHolder target) {

        // Adapter positions at the moment of the move. For example, dragging the row at 1 over the
        // row at 2 swaps them.
        int from = source.getAdapterPosition();
        int to = target.getAdapterPosition();
        // Without a selected adapter this returns false, and ItemTouchHelper treats the move as
        // not done.
        if (BaseMultiImagePickerActivity.getSelectedAdapter(activity) != null) {
            return BaseMultiImagePickerActivity.getSelectedAdapter(activity).moveItem(from, to);
        }
        return false;
    }

}
