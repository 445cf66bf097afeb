/*
 * Generic click callback passing the clicked view and its item of type T.
 */
package app.picker.callback;

import android.view.View;

public interface OnItemClickListener<T> {
	void onItemClick(View view, T item);
}
