package com.github.picker.model;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * A folder of media items. Folders are equal when their paths are, so the loaders can group
 * items with indexOf/contains; the folder holding every item has the empty path.
 */
public class MediaFolder {
	public String name;
	public String path;
	public ArrayList<MediaItem> items;

	public MediaItem getCoverItem() {
		if (items == null || items.isEmpty()) {
			return null;
		}
		return items.get(0);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof MediaFolder)) {
			return false;
		}
		return TextUtils.equals(path, ((MediaFolder) o).path);
	}

	@Override
	public int hashCode() {
		return path == null ? 0 : path.hashCode();
	}
}
