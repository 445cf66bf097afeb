package com.landeza.gifmaker;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.github.picker.AbsPickerActivity;
import com.github.picker.model.MediaFolder;
import com.github.picker.model.MediaItem;
import com.landeza.gifmaker.trim.VideoTrimActivity;

import java.util.ArrayList;

import app.gifmaker.util.IntentKeys;
import app.picker.query.MediaFolderLoader;
import app.picker.query.VideoFolderLoader;

/**
 * Picks one GIF to edit ("type" 1) or one video to trim ("type" 2).
 */
public class EzMediaPickerActivity extends AbsPickerActivity {
    public static final int TYPE_GIF = 1;
    public static final int TYPE_VIDEO = 2;

    public int type;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        type = getIntent().getIntExtra(IntentKeys.KEY_TYPE, TYPE_GIF);
        setTitle(type == TYPE_VIDEO ? R.string.video_to_gif : R.string.edit_gif);
        super.onCreate(savedInstanceState);
    }

    @Override
    public ArrayList<MediaFolder> loadFolders() {
        // The extra's values are not MediaFolderLoader's types: a GIF pick asks for TYPE_GIF_ONLY.
        if (type == TYPE_VIDEO) {
            return new VideoFolderLoader().loadVideoFolders(this);
        }
        return new MediaFolderLoader().loadFolders(this, MediaFolderLoader.TYPE_GIF_ONLY);
    }

    @Override
    public void onMediaItemPicked(MediaItem item) {
        Intent intent;
        if (type == TYPE_VIDEO) {
            intent = new Intent(this, VideoTrimActivity.class);
            intent.putExtra(IntentKeys.KEY_URI, item.getUri());
        } else {
            intent = new Intent(this, EzGifMakerActivity.class);
            intent.putExtra("gif", item.getUri());
        }
        startActivity(intent);
    }
}
