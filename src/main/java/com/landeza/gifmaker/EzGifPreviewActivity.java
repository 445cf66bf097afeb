package com.landeza.gifmaker;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import app.gifmaker.ui.DeleteClickListener;
import app.gifmaker.util.IntentKeys;
import app.imageload.ImageLoaderImpl;

import com.landeza.gifmaker.core.BaseActivity;

/**
 * One saved GIF, animated, with delete.
 */
public class EzGifPreviewActivity extends BaseActivity {

    private Uri imageUri;

    public static void start(Context context, Uri uri) {
        Intent intent = new Intent(context, EzGifPreviewActivity.class);
        intent.putExtra(IntentKeys.KEY_URI, uri);
        context.startActivity(intent);
    }

    public static Uri getImageUri(EzGifPreviewActivity activity) {
        return activity.imageUri;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gif_preview);
        initTitleBar(getString(R.string.my_gif_preview));

        imageUri = getIntent().getParcelableExtra(IntentKeys.KEY_URI);
        ImageView gifView = findViewById(R.id.gif);
        ImageLoaderImpl.getInstance().loadGif(this, imageUri, gifView);

        findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDelete();
            }
        });
    }

    private void confirmDelete() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.my_gif_delete_confirm)
                .setPositiveButton(R.string.my_gif_delete, new DeleteClickListener(this))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
