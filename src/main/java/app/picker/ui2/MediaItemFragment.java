/*
 * Shows media items in a three-column grid and hands a tapped item to the picker activity.
 * showItems builds a new adapter on each call. If the view does not exist yet, it keeps the list
 * in pendingItems, and onViewCreated replays it. On a folder load it shows the first folder's
 * items, which for the loaders here is the combined folder whenever any item was kept.
 */
package app.picker.ui2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.picker.callback.OnFoldersLoadedListener;
import app.picker.callback.OnItemClickListener;
import app.picker.ui.adapter.ImageFilterAdapter;
import app.gif.editor.MediaUtils;
import app.main.ui.GridSpacingItemDecoration;

import com.github.picker.AbsPickerActivity;
import com.github.picker.R;
import com.github.picker.model.MediaFolder;
import com.github.picker.model.MediaItem;

import java.util.ArrayList;

public class MediaItemFragment extends Fragment implements OnFoldersLoadedListener, OnItemClickListener<MediaItem> {
	public RecyclerView recyclerView;

	/**
	 * Held until onViewCreated and not cleared after the replay, so a recreated view shows this
	 * list again.
	 */
	public ArrayList<MediaItem> pendingItems;

	public void showItems(ArrayList<MediaItem> items) {
		if (recyclerView == null) {
			pendingItems = items;
		} else {
			ImageFilterAdapter adapter = new ImageFilterAdapter();
			adapter.setListener(this);
			adapter.setItems(items);
			recyclerView.setAdapter(adapter);
		}
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frag_recent_video, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		recyclerView = view.findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
		// The decoration uses the same three-column count as the grid, with 2 dp spacing converted
		// to pixels.
		recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, MediaUtils.dpToPx(getContext(), 2.0F)));

		if (pendingItems != null) {
			showItems(pendingItems);
		}
	}

	@Override
	public void onFoldersLoaded(ArrayList<MediaFolder> folders) {
		// A null or empty folder list leaves the grid as it is.
		if (folders != null && folders.size() > 0) {
			showItems(folders.get(0).items);
		}
	}

	@Override
	public void onItemClick(View view, MediaItem item) {
		// Taps are ignored while the fragment is detached or hosted by any other activity type.
		FragmentActivity activity = getActivity();
		if (activity instanceof AbsPickerActivity) {
			((AbsPickerActivity) activity).onMediaItemPicked(item);
		}
	}
}
