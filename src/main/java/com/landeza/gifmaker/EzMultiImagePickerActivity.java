package com.landeza.gifmaker;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.github.picker.BaseMultiImagePickerActivity;

import java.util.ArrayList;

public class EzMultiImagePickerActivity extends BaseMultiImagePickerActivity {

    /**
     * A GIF needs at least two frames; with fewer the picker says so and stays open.
     */
    @Override
    public void onPickDone(ArrayList<Uri> uris) {
        if (uris.size() < 2) {
            Toast.makeText(this, R.string.pick_at_least_two, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, EzGifMakerActivity.class);
        intent.putParcelableArrayListExtra("images", uris);
        startActivity(intent);
    }
}
