package com.landeza.gifmaker;

import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.gif.editor.MediaUtils;
import app.gifmaker.ui.GridSpacingDecoration;
import app.gifmaker.ui.MediaPickedListener;
import app.gifmaker.ui.RequestPermissionClick;
import app.main.ui.StoragePermissions;
import app.main.ui.adapter.GifAdapter;
import app.media.DrawableTintUtils;
import app.picker.query.MediaFolderLoader;

import com.github.picker.model.MediaFolder;
import com.github.picker.model.MediaItem;
import com.landeza.gifmaker.core.BaseActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * The GIFs the app saved: the MediaStore GIFs of its storage folder, in a grid.
 */
public class MyGifActivity extends BaseActivity {

    private final int spanCount = 3;
    private RecyclerView recyclerView;
    private View permissionView;
    private GifAdapter adapter;

    public static int getSpanCount(MyGifActivity activity) {
        return activity.spanCount;
    }

    public static void reload(MyGifActivity activity) {
        activity.loadGifs();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_gif);
        initTitleBar(getString(R.string.my_gif));

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, spanCount));
        recyclerView.addItemDecoration(new GridSpacingDecoration(this, spanCount,
                MediaUtils.dpToPx(this, 2), MediaUtils.dpToPx(this, 8)));
        adapter = new GifAdapter(spanCount);
        adapter.setListener(new MediaPickedListener(this));
        recyclerView.setAdapter(adapter);

        permissionView = findViewById(R.id.permission);
        permissionView.setOnClickListener(new RequestPermissionClick(this));
    }

    /**
     * Loads again each time, so a GIF deleted in the preview is gone when the list comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadGifs();
    }

    private void loadGifs() {
        boolean permitted = StoragePermissions.hasStoragePermission(this);
        permissionView.setVisibility(permitted ? View.GONE : View.VISIBLE);
        recyclerView.setVisibility(permitted ? View.VISIBLE : View.GONE);
        if (permitted) {
            adapter.setItems(queryGifs());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The loader groups the GIFs by folder; the app's folder is found by its path, which is
     * relative from Android 10 and absolute before, as the loader reads it.
     */
    private ArrayList<MediaItem> queryGifs() {
        File directory = DrawableTintUtils.getStorageDirectory(this);
        ArrayList<MediaFolder> folders = new MediaFolderLoader().loadFolders(this, MediaFolderLoader.TYPE_GIF_ONLY);
        if (directory == null || folders == null) {
            return new ArrayList<>();
        }
        MediaFolder appFolder = new MediaFolder();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            appFolder.path = Environment.DIRECTORY_PICTURES + File.separator + directory.getName() + File.separator;
        } else {
            appFolder.path = directory.getAbsolutePath();
        }
        int index = folders.indexOf(appFolder);
        return index == -1 ? new ArrayList<MediaItem>() : folders.get(index).items;
    }
}
