/*
 * Queries the MediaStore image table, newest first, and groups the rows into folders for a picker.
 * loadFolders records the type filter in a field and then calls queryFolders, which reads that
 * field for each row, so the field must be set before the query runs. Each kept row becomes a
 * MediaItem, which is added to a combined list and to the folder built from its path. The combined
 * list is then put first as an extra folder. Null means bad input or a failed query; no matching
 * rows give an empty list.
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
import java.util.Locale;

public class MediaFolderLoader {
	public static final int TYPE_ALL = 0;
	public static final int TYPE_EXCLUDE_GIF = 1;
	public static final int TYPE_GIF_ONLY = 2;

	/**
	 * Set by loadFolders and read inside the row loop, so one instance should not run two loads at
	 * once.
	 */
	public int type;

	public ArrayList<MediaFolder> loadFolders(Context context, int type) {
		this.type = type;
		// Only 0 to 2 are accepted; for example, 3 or -1 returns null without querying. Only
		// TYPE_GIF_ONLY narrows the query; the other two pass an empty string.
		if (this.type >= TYPE_ALL && this.type <= TYPE_GIF_ONLY) {
			String selectionArg = (this.type == TYPE_GIF_ONLY ? "image/gif" : "");
			return queryFolders(context, selectionArg);
		} else {
			return null;
		}
	}
	
	private ArrayList<MediaFolder> queryFolders(Context context, String mimeType) {
		if (context == null) {
			return null;
		}
		ContentResolver resolver = context.getContentResolver();
		if (resolver == null) {
			return null;
		}
		
		Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		String sortOrder = MediaStore.Images.ImageColumns.DATE_ADDED + " DESC";
		String selection = null;
		String[] selectionArgs = null;
		// An empty MIME type leaves selection and its args null, so every image row comes back.
		if (!TextUtils.isEmpty(mimeType)) {
			selectionArgs = new String[]{mimeType};
			selection = MediaStore.Images.Media.MIME_TYPE + "=?";
		}
		
		ArrayList<String> queryList = new ArrayList<>();
		queryList.add(MediaStore.Images.ImageColumns._ID);
		queryList.add(MediaStore.Images.ImageColumns.DISPLAY_NAME);
		queryList.add(MediaStore.Images.ImageColumns.SIZE);
		queryList.add(MediaStore.Images.ImageColumns.WIDTH);
		queryList.add(MediaStore.Images.ImageColumns.HEIGHT);
		queryList.add(MediaStore.Images.ImageColumns.MIME_TYPE);
		queryList.add(MediaStore.Images.ImageColumns.DATE_MODIFIED);
		// On API 29 and above the folder comes from RELATIVE_PATH; below that, from the DATA file
		// path.
		if (Build.VERSION.SDK_INT >= 29) {
			queryList.add(MediaStore.Images.ImageColumns.RELATIVE_PATH);
		} else {
			queryList.add(MediaStore.Images.ImageColumns.DATA);
		}
		
		Cursor cursor = resolver.query(uri,
				queryList.toArray(new String[queryList.size()]),
				selection, selectionArgs, sortOrder);
		
		if (cursor == null) {
			return null;
		}
		
		String imagePath;
		ArrayList<MediaFolder> folders = new ArrayList<>();
		ArrayList<MediaItem> recentlyItems = new ArrayList<>();
		while (cursor.moveToNext()) {
			String imageId = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID));
			String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DISPLAY_NAME));
			String mime = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.MIME_TYPE));
			Uri imageUri = ContentUris.withAppendedId(uri, Long.parseLong(imageId));
			
			// GIFs are dropped row by row here, because the query for TYPE_EXCLUDE_GIF has no
			// selection.
			if (type == TYPE_EXCLUDE_GIF) {
				if (isGifFile(name, mime)) {
					continue;
				}
			}
			
			String folder;
			String folderPath;
			if (Build.VERSION.SDK_INT >= 29) {
				imagePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.RELATIVE_PATH));
				// Example: "DCIM/Camera/" splits into ["DCIM", "Camera"], since split drops
				// trailing empty strings, so the folder name is "Camera"; a path with no separator
				// is its own name.
				if (imagePath.contains(File.separator)) {
					String[] parts = imagePath.split(File.separator);
					if (parts.length > 0) {
						folder = parts[parts.length - 1];
					} else {
						folder = "";
					}
				} else {
					folder = imagePath;
				}
				folderPath = imagePath;
			} else {
				imagePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
				File file = new File(imagePath);
				// Rows whose file is missing, zero-length or without a parent directory are
				// skipped.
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
			
			if (TextUtils.isEmpty(folderPath)) {
				continue;
			}
			
			long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.SIZE));
			int width = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.WIDTH));
			int height = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.HEIGHT));
			long dateModified = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_MODIFIED));
			
			MediaItem image = new MediaItem();
			image.setUri(imageUri);
			image.setDisplayName(name);
			image.setSize(size);
			image.setWidth(width);
			image.setHeight(height);
			image.setMimeType(mime);
			image.setDateModified(dateModified);
			// RELATIVE_PATH holds the folder only, so the name is appended; DATA is the whole path.
			image.setPath(Build.VERSION.SDK_INT >= 29 ? imagePath + name : imagePath);
			recentlyItems.add(image);
			
			MediaFolder currentFolder = new MediaFolder();
			currentFolder.name = folder;
			currentFolder.path = folderPath;
			// indexOf relies on MediaFolder's equals to find the folder made for an earlier row;
			// the first row of a folder creates its list.
			int index = folders.indexOf(currentFolder);
			if (index == -1) {
				ArrayList<MediaItem> items = new ArrayList<>();
				items.add(image);
				currentFolder.items = items;
				folders.add(currentFolder);
			} else {
				folders.get(index).items.add(image);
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

	/**
	 * Judges by the name alone, using a case-insensitive ".gif" suffix; mime is not read, and a
	 * null or empty name counts as not a GIF.
	 */
	private boolean isGifFile(String name, String mime) {
		return !TextUtils.isEmpty(name) && name.toLowerCase(Locale.ROOT).endsWith(".gif");
	}
}
