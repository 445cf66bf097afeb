package com.landeza.gifmaker;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.gifmaker.ui.BackClickListener;
import app.gifmaker.ui.ShareCallback;
import app.gifmaker.util.IntentKeys;
import app.imageload.ImageLoaderImpl;
import app.main.ui.adapter.ShareAdapter;
import app.model.ShareItem;

import com.landeza.gifmaker.core.BaseActivity;

import java.util.ArrayList;

/**
 * The GIF just made, animated, with the apps it can be shared to.
 */
public class GifShareActivity extends BaseActivity {

    private Uri gifUri;

    public static void start(Context context, Uri uri) {
        Intent intent = new Intent(context, GifShareActivity.class);
        intent.putExtra(IntentKeys.KEY_URI, uri);
        context.startActivity(intent);
    }

    public static Uri getGifUri(GifShareActivity activity) {
        return activity.gifUri;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gif_share);
        findViewById(R.id.back).setOnClickListener(new BackClickListener(this));

        gifUri = getIntent().getParcelableExtra(IntentKeys.KEY_URI);
        ImageView gifView = findViewById(R.id.gif);
        ImageLoaderImpl.getInstance().loadGif(this, gifUri, gifView);

        // A null package opens the system's chooser.
        ArrayList<ShareItem> items = new ArrayList<>();
        items.add(new ShareItem(R.drawable.share_whatsapp, "WhatsApp", "com.whatsapp"));
        items.add(new ShareItem(R.drawable.share_messenger, "Messenger", "com.facebook.orca"));
        items.add(new ShareItem(R.drawable.share_instagram, "Instagram", "com.instagram.android"));
        items.add(new ShareItem(R.drawable.share_twitter, "Twitter", "com.twitter.android"));
        items.add(new ShareItem(R.drawable.share_more, "More", null));

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(new ShareAdapter(items, new ShareCallback(this)));
    }
}
