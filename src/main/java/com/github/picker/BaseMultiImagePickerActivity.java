package com.github.picker;

import android.animation.ValueAnimator;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.picker.model.MediaFolder;
import com.github.picker.model.MediaItem;
import com.landeza.gifmaker.core.BaseActivity;

import java.util.ArrayList;

import app.gif.editor.MediaUtils;
import app.picker.query.MediaFolderLoader;
import app.picker.ui.DragSortCallback;
import app.picker.ui.FolderClickHandler;
import app.picker.ui.HeightAnimatorListener;
import app.picker.ui.ItemClickHandler;
import app.picker.ui.ItemDeleteHandler;
import app.picker.ui.adapter.FolderAdapter;
import app.picker.ui.adapter.PickerNormalAdapter;
import app.picker.ui.adapter.PickerSelectAdapter;

/**
 * Picks several photos: a grid of one folder, a folder chooser, and a strip of the selected photos
 * (tap to remove, long-press and drag to reorder) whose height follows its row count. Done hands
 * the selected Uris, in the strip's order, to the subclass.
 */
public abstract class BaseMultiImagePickerActivity extends BaseActivity {

    public static final int COLUMN_COUNT = 4;
    public static final int SELECTED_COLUMN_COUNT = 5;

    public PickerNormalAdapter normalAdapter;
    public PickerSelectAdapter selectedAdapter;
    public View bottomAnimLayout;
    public TextView folderView;
    public ArrayList<MediaFolder> folders;
    public AlertDialog folderDialog;

    public static PickerSelectAdapter getSelectedAdapter(BaseMultiImagePickerActivity activity) {
        return activity.selectedAdapter;
    }

    public static View getBottomAnimLayout(BaseMultiImagePickerActivity activity) {
        return activity.bottomAnimLayout;
    }

    public static void showFolder(BaseMultiImagePickerActivity activity, MediaFolder folder) {
        activity.folderView.setText(folder.name);
        activity.normalAdapter.setItems(folder.items);
        activity.normalAdapter.notifyDataSetChanged();
    }

    public static void addSelectedItem(BaseMultiImagePickerActivity activity, MediaItem item) {
        activity.selectedAdapter.addItem(item);
        int last = activity.selectedAdapter.getItemCount() - 1;
        activity.selectedAdapter.notifyItemInserted(last);
        ((RecyclerView) activity.findViewById(R.id.select_recyclerView)).scrollToPosition(last);
        activity.animateBottomHeight();
    }

    public static void removeSelectedItem(BaseMultiImagePickerActivity activity, MediaItem item) {
        int position = activity.selectedAdapter.removeItem(item);
        if (position >= 0) {
            activity.selectedAdapter.notifyItemRemoved(position);
            activity.animateBottomHeight();
        }
    }

    /**
     * Called with the selected Uris in the strip's order.
     */
    public abstract void onPickDone(ArrayList<Uri> uris);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_image_picker);
        initTitleBar(String.valueOf(getTitle()));

        normalAdapter = new PickerNormalAdapter(COLUMN_COUNT);
        normalAdapter.setListener(new ItemClickHandler(this));
        RecyclerView grid = findViewById(R.id.recyclerView);
        grid.setLayoutManager(new GridLayoutManager(this, COLUMN_COUNT));
        grid.setAdapter(normalAdapter);

        selectedAdapter = new PickerSelectAdapter(SELECTED_COLUMN_COUNT);
        selectedAdapter.setListener(new ItemDeleteHandler(this));
        RecyclerView strip = findViewById(R.id.select_recyclerView);
        strip.setLayoutManager(new GridLayoutManager(this, SELECTED_COLUMN_COUNT));
        strip.setAdapter(selectedAdapter);
        int dragDirs = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        new ItemTouchHelper(new DragSortCallback(this, dragDirs, 0)).attachToRecyclerView(strip);
        bottomAnimLayout = findViewById(R.id.bottom_layout);

        folderView = findViewById(R.id.folder);
        folderView.setOnClickListener(v -> showFolderDialog());
        findViewById(R.id.done).setOnClickListener(v -> onPickDone(getSelectedUris()));

        new Thread(() -> {
            ArrayList<MediaFolder> loaded = new MediaFolderLoader().loadFolders(this, MediaFolderLoader.TYPE_EXCLUDE_GIF);
            runOnUiThread(() -> onFoldersLoaded(loaded));
        }).start();
    }

    public void onFoldersLoaded(ArrayList<MediaFolder> folders) {
        this.folders = folders;
        // The first folder holds every photo.
        if (folders != null && folders.size() > 0) {
            showFolder(this, folders.get(0));
        }
    }

    public void showFolderDialog() {
        FolderAdapter adapter = new FolderAdapter();
        adapter.setFolders(folders);
        adapter.setListener(new FolderClickHandler(this));
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        folderDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.folders)
                .setView(list)
                .show();
    }

    public void dismissFolderDialog() {
        if (folderDialog != null) {
            folderDialog.dismiss();
        }
    }

    public ArrayList<Uri> getSelectedUris() {
        ArrayList<Uri> uris = new ArrayList<>();
        for (MediaItem item : selectedAdapter.getItems()) {
            uris.add(item.getUri());
        }
        return uris;
    }

    /**
     * The strip shows up to two rows of the selected photos and none when nothing is selected.
     */
    public void animateBottomHeight() {
        int rows = (selectedAdapter.getItemCount() + SELECTED_COLUMN_COUNT - 1) / SELECTED_COLUMN_COUNT;
        int cell = (int) (MediaUtils.getScreenSize(this).x * 1.0f / SELECTED_COLUMN_COUNT);
        int target = Math.min(rows, 2) * cell;
        int current = bottomAnimLayout.getLayoutParams().height;
        if (current != target) {
            ValueAnimator animator = ValueAnimator.ofInt(current, target);
            animator.addUpdateListener(new HeightAnimatorListener(this));
            animator.start();
        }
    }
}
