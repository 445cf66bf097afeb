/*
 * Callback for a tapped list row: view, item, position.
 */
package app.crop.adapter;

import android.view.View;

public interface ItemClickListener<T> {
    void onItemClick(View v, T item, int position);
}
