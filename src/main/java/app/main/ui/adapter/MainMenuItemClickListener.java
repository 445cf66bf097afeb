/*
 * Click handler for a single main-menu row. It passes the item it was built with to the adapter's
 * current listener, read at the moment of the click.
 */
package app.main.ui.adapter;

import android.view.View;

import app.model.MainItem;

public class MainMenuItemClickListener implements View.OnClickListener {

    public final MainMenuAdapter adapter;
    public final MainItem item;

    public MainMenuItemClickListener(MainMenuAdapter menuAdapter, MainItem mainItem) {
        adapter = menuAdapter;
        item = mainItem;
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped when the adapter has no listener, so a null listener never throws
        // here.
        if (MainMenuAdapter.getListener(adapter) != null) {
            MainMenuAdapter.getListener(adapter).onItemClick(item);
        }

    }
}
