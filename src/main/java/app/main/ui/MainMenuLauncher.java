/*
 * Supplies the main screen's menu entries and carries out their actions for a MainActivity. The
 * image, GIF and video pickers are started as plain activities. Camera capture is started for a
 * result, which comes back through onActivityResult, and a captured video is then sent on to the
 * trim screen.
 */
package app.main.ui;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.landeza.gifmaker.EzMediaPickerActivity;
import com.landeza.gifmaker.EzMultiImagePickerActivity;
import com.landeza.gifmaker.main.MainActivity;
import com.landeza.gifmaker.trim.VideoTrimActivity;
import com.qb.ad.sdk.R;

import java.util.ArrayList;
import java.util.List;

import app.callback.MainActivityCallback;
import app.model.MainItem;

public class MainMenuLauncher implements MainActivityCallback {

    /**
     * Request code for the camera intent. onActivityResult only acts on results that carry this
     * code.
     */
    public static final int VIDEO_CAPTURE_REQUEST = 1;

    /**
     * Serves as the Context for intents, strings, colours and toasts, and also starts every
     * activity launched here.
     */
    public MainActivity activity;

    public MainMenuLauncher(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void openImagePicker() {
        Intent intent = new Intent(getContext(), EzMultiImagePickerActivity.class);
        launchActivity(intent);
    }

    @Override
    public void openGifPicker() {
        Intent intent = new Intent(getContext(), EzMediaPickerActivity.class);
        // The "type" extra selects the picker variant: GIFs here, videos in openVideoPicker.
        intent.putExtra("type", EzMediaPickerActivity.TYPE_GIF);
        launchActivity(intent);
    }

    @Override
    public void openVideoCapture() {
        // The video-capture intent is resolved against installed apps first. If no app can record
        // video, nothing is started and nothing is shown.
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        if (intent.resolveActivity(getContext().getPackageManager()) != null) {
            activity.startActivityForResult(intent, VIDEO_CAPTURE_REQUEST);
        }
    }

    @Override
    public List<MainItem> getItems() {
        List<MainItem> items = new ArrayList<>();
        // The entries are built in display order. Their trailing numbers are 0, 1, 3, 2, so for
        // the last two entries the list position and that number differ; reorder lines with care.
        items.add(new MainItem(R.drawable.main_image_libs, getColor(R.color.main_image_to_gif), getString(R.string.images_to_gif), 0));
        items.add(new MainItem(R.drawable.main_video, getColor(R.color.main_video_to_gif), getString(R.string.video_to_gif), 1));
        items.add(new MainItem(R.drawable.main_camera, getColor(R.color.main_camera_to_gif), getString(R.string.camera_to_gif), 3));
        items.add(new MainItem(R.drawable.main_edit, getColor(R.color.main_gif_to_gif), getString(R.string.edit_gif), 2));
        return items;
    }

    @Override
    public void openVideoPicker() {
        Intent intent = new Intent(getContext(), EzMediaPickerActivity.class);
        intent.putExtra("type", EzMediaPickerActivity.TYPE_VIDEO);
        launchActivity(intent);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only a successful result for VIDEO_CAPTURE_REQUEST is handled here. Every other result
        // returns false so the caller can deal with it.
        if (requestCode == VIDEO_CAPTURE_REQUEST && resultCode == Activity.RESULT_OK) {
            // A null result intent, or one with no data URI, is treated the same way: a
            // file-not-found toast.
            Uri videoUri = data == null ? null : data.getData();
            if (videoUri == null) {
                Toast.makeText(getContext(), R.string.exception_file_not_found, Toast.LENGTH_SHORT).show();
            } else {
                Intent trimIntent = new Intent(getContext(), VideoTrimActivity.class);
                trimIntent.putExtra("uri", videoUri);
                launchActivity(trimIntent);
            }
            // Returns true even when the URI was missing, because the capture result has still
            // been consumed here.
            return true;
        } else {
            return false;
        }
    }

    private String getString(@StringRes int id) {
        return getContext().getString(id);
    }

    private int getColor(@ColorRes int id) {
        return ContextCompat.getColor(getContext(), id);
    }

    private void launchActivity(Intent intent) {
        activity.startActivity(intent);
    }

    /**
     * The activity itself is the Context, so these lookups only work while that activity is alive.
     */
    private Context getContext() {
        return activity;
    }

}
