/*
 * Queries the MediaStore video table for video/mp4 rows, newest first, and groups them into
 * folders by their path. Each kept row becomes a MediaItem carrying its duration, which is added
 * to a combined list and to its own folder. The combined list then goes first as an extra folder.
 * Null is returned for a null context or resolver, or a failed query; an empty list is returned
 * when no row is kept.
 */
package app.picker.query;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.github.picker.R;
import com.github.picker.model.MediaFolder;
import com.github.picker.model.MediaItem;

import java.io.File;
import java.util.ArrayList;

public class VideoFolderLoader {
	public ArrayList<MediaFolder> loadVideoFolders(Context context) {
		if (context == null) {
			return null;
		}
		ContentResolver resolver = context.getContentResolver();
		if (resolver == null) {
			return null;
		}

		Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
		String sortOrder = MediaStore.Video.VideoColumns.DATE_ADDED + " DESC";
		// Only the exact MIME type video/mp4 matches, so other video formats never appear.
		String selection = MediaStore.Video.Media.MIME_TYPE + "=?";
		String[] selectionArgs = new String[]{ "video/mp4" };

		ArrayList<String> queryList = new ArrayList<>();
		queryList.add(MediaStore.Video.VideoColumns._ID);
		queryList.add(MediaStore.Video.VideoColumns.DISPLAY_NAME);
		queryList.add(MediaStore.Video.VideoColumns.SIZE);
		queryList.add(MediaStore.Video.VideoColumns.WIDTH);
		queryList.add(MediaStore.Video.VideoColumns.HEIGHT);
		queryList.add(MediaStore.Video.VideoColumns.MIME_TYPE);
		queryList.add(MediaStore.Video.VideoColumns.DATE_MODIFIED);
		queryList.add(MediaStore.Video.VideoColumns.DURATION);
		if (Build.VERSION.SDK_INT >= 29) {
			queryList.add(MediaStore.Video.VideoColumns.RELATIVE_PATH);
		} else {
			queryList.add(MediaStore.Video.VideoColumns.DATA);
		}

		Cursor cursor = resolver.query(uri,
				queryList.toArray(new String[queryList.size()]),
				selection, selectionArgs, sortOrder);

		if (cursor == null) {
			return null;
		}

		String videoPath;
		ArrayList<MediaFolder> folders = new ArrayList<>();
		ArrayList<MediaItem> recentlyItems = new ArrayList<>();
		while (cursor.moveToNext()) {
			String videoId = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns._ID));
			String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DISPLAY_NAME));
			Uri videoUri = ContentUris.withAppendedId(uri, Long.parseLong(videoId));

			String folder;
			String folderPath;
			// On API 29 and above RELATIVE_PATH is used: for example, "Movies/Clips/" gives folder
			// name "Clips" and folder path "Movies/Clips/". Below 29 the parent directory of the
			// DATA file is used.
			if (Build.VERSION.SDK_INT >= 29) {
				videoPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.RELATIVE_PATH));
				if (videoPath.contains(File.separator)) {
					String[] parts = videoPath.split(File.separator);
					if (parts.length > 0) {
						folder = parts[parts.length - 1];
					} else {
						folder = "";
					}
				} else {
					folder = videoPath;
				}
				folderPath = videoPath;
			} else {
				videoPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA));
				File file = new File(videoPath);
				// Rows whose file is missing, zero-length or without a parent directory are
				// skipped before any item is built.
				if (file.exists() && file.length() > 0) {
					File parentFile = file.getParentFile();
					if (parentFile == null) {
						continue;
					}
					folderPath = parentFile.getAbsolutePath();
					folder = parentFile.getName();
				} else {
					continue;
				}
			}

			// An empty folder path skips the row, so no item is left without a folder.
			if (TextUtils.isEmpty(folderPath)) {
				continue;
			}

			long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.SIZE));
			int width = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.WIDTH));
			int height = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.HEIGHT));
			String mime = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.MIME_TYPE));
			long dateModified = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATE_MODIFIED));
			long duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION));

			MediaItem video = new MediaItem();
			video.setUri(videoUri);
			video.setDisplayName(name);
			video.setSize(size);
			video.setWidth(width);
			video.setHeight(height);
			video.setMimeType(mime);
			video.setDateModified(dateModified);
			// RELATIVE_PATH holds the folder only, so the name is appended; DATA is the whole path.
			video.setPath(Build.VERSION.SDK_INT >= 29 ? videoPath + name : videoPath);
			// The duration is set only when it differs from -1; otherwise the item keeps its
			// default.
			if (duration != -1) {
				video.setDuration(duration);
			}
			recentlyItems.add(video);

			MediaFolder currentFolder = new MediaFolder();
			currentFolder.name = folder;
			currentFolder.path = folderPath;
			// contains and indexOf both use MediaFolder's equals, so the list is scanned twice per
			// row; the first row of a folder creates its list.
			if (folders.contains(currentFolder)) {
				folders.get(folders.indexOf(currentFolder)).items.add(video);
			} else {
				ArrayList<MediaItem> videos = new ArrayList<>();
				videos.add(video);
				currentFolder.items = videos;
				folders.add(currentFolder);
			}
		}

		// Put a folder holding every item first.
		if (cursor.getCount() > 0 && recentlyItems.size() > 0) {
			MediaFolder folder = new MediaFolder();
			folder.name = context.getString(R.string.recently);
			folder.path = "";
			folder.items = recentlyItems;
			folders.add(0, folder);
		}

		cursor.close();
		return folders;
	}
}
