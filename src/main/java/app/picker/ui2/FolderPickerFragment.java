/*
 * Shows a list of media folders and, in a child fragment laid over it, the items of the folder the
 * user taps. Folders arrive through onFoldersLoaded, which sets an adapter whose clicks come back
 * to onItemClick. That call passes the folder's items to the child and reveals its container. Back
 * presses first hide the container, then close the picker activity.
 */
package app.picker.ui2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.picker.callback.OnFoldersLoadedListener;
import app.picker.callback.OnItemClickListener;
import app.picker.ui.adapter.FolderMediaAdapter;

import com.github.picker.AbsPickerActivity;
import com.github.picker.R;
import com.github.picker.model.MediaFolder;
import com.github.picker.model.MediaItem;

import java.util.ArrayList;

public class FolderPickerFragment extends Fragment implements OnFoldersLoadedListener, OnItemClickListener<MediaFolder> {
	public RecyclerView recyclerView;

	public FrameLayout containerLayout;

	public MediaItemFragment itemFragment;

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Uses the same layout as MediaItemFragment, and this layout must contain both
		// recyclerView and frag_container.
		return inflater.inflate(R.layout.frag_recent_video, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		recyclerView = view.findViewById(R.id.recyclerView);
		containerLayout = view.findViewById(R.id.frag_container);

		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

		// Created before any folder click, so onItemClick can hand items over even before the
		// child's view exists. A recreated view keeps the child that is already there.
		itemFragment = (MediaItemFragment) getChildFragmentManager().findFragmentById(R.id.frag_container);
		if (itemFragment == null) {
			itemFragment = new MediaItemFragment();
			getChildFragmentManager().beginTransaction().add(R.id.frag_container, itemFragment).commit();
		}
	}

	/**
	 * Called by the host: the first press hides the item grid, and the next finishes the activity
	 * only when it is an AbsPickerActivity.
	 */
	public void handleBackPress() {
		if (containerLayout.getVisibility() == View.VISIBLE) {
			containerLayout.setVisibility(View.GONE);
		} else {
			Activity activity = getActivity();
			if (activity instanceof AbsPickerActivity) {
				activity.finish();
			}
		}
	}

	@Override
	public void onFoldersLoaded(ArrayList<MediaFolder> folders) {
		// Folders delivered before onViewCreated are dropped, because no list exists yet to
		// receive them.
		if (recyclerView != null) {
			FolderMediaAdapter adapter = new FolderMediaAdapter(folders);
			adapter.setListener(this);
			recyclerView.setAdapter(adapter);
		}
	}

	@Override
	public void onItemClick(View view, MediaFolder item) {
		ArrayList<MediaItem> items = item.items;
		// itemFragment is set in onViewCreated, so a click needs the view to have been created
		// first.
		itemFragment.showItems(items);
		containerLayout.setVisibility(View.VISIBLE);
	}
}
