/*
 * Share-list item handler. It takes the target app's package name from the tapped item and sends
 * the share screen's current GIF URI to that app through DrawableTintUtils.shareGifToPackage.
 */
package app.gifmaker.ui;

import android.net.Uri;

import app.media.DrawableTintUtils;
import app.main.ui.adapter.ShareAdapter;
import app.model.ShareItem;

import com.landeza.gifmaker.GifShareActivity;

public class ShareCallback implements ShareAdapter.OnItemClickListener{

    public final GifShareActivity activity;

    public ShareCallback(GifShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(ShareItem item) {
        String packageName = item.getPackageName();
        Uri gifUri = GifShareActivity.getGifUri(activity);
        DrawableTintUtils.shareGifToPackage(activity, gifUri, packageName);
    }
}
