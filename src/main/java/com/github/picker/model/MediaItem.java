package com.github.picker.model;

import android.net.Uri;

/**
 * One MediaStore row as the pickers show it. The path ends in the file's name, so its extension
 * tells videos apart.
 */
public class MediaItem {
	private Uri uri;
	private String displayName;
	private String path;
	private String mimeType;
	private long size;
	private int width;
	private int height;
	private long dateModified;
	private long duration;

	public Uri getUri() {
		return uri;
	}

	public void setUri(Uri uri) {
		this.uri = uri;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setDateModified(long dateModified) {
		this.dateModified = dateModified;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}
}
