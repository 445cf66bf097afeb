/*
 * Click handler for a single share row. It passes its ShareItem to the adapter's listener, reading
 * that listener when the click happens.
 */
package app.main.ui.adapter;

import android.view.View;

import app.model.ShareItem;

public class ShareItemClickListener implements View.OnClickListener {

    public final ShareAdapter adapter;
    public final ShareItem item;

    public ShareItemClickListener(ShareAdapter shareAdapter, ShareItem shareItem) {
        adapter = shareAdapter;
        item = shareItem;
    }

    @Override
    public void onClick(View view) {
        // Without a listener the click is ignored instead of throwing.
        if (ShareAdapter.getListener(adapter) != null) {
            ShareAdapter.getListener(adapter).onItemClick(item);
        }
    }
}
