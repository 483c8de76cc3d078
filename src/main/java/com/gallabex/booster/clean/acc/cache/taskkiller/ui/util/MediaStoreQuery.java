/*
 * Reads and deletes rows of the system MediaStore for external storage. queryMedia picks a video,
 * audio or image query, each with a fixed projection and sorted by title. deleteMatching removes
 * rows whose column matches a LIKE pattern.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.ui.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.MediaStore;

public class MediaStoreQuery {
	private String tag = "SDVideoReader";
	private String[] videoProjection = { BaseColumns._ID,
			MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DISPLAY_NAME,
			MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DURATION,
			MediaStore.Video.Media.DATA };

	private String[] audioProjection = { BaseColumns._ID,
			MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DISPLAY_NAME,
			MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.DURATION,
			MediaStore.Audio.Media.DATA };

	/**
	 * Has no duration column, so DATA is at index 4 here but at index 5 in the video and audio
	 * projections.
	 */
	private String[] imageProjection = { BaseColumns._ID,
			MediaStore.Images.Media.TITLE, MediaStore.Images.Media.DISPLAY_NAME,
			MediaStore.Images.Media.SIZE,
			MediaStore.Images.Media.DATA };

	public MediaStoreQuery(Context context) {
	}

	/**
	 * where is a column name joined to " like ?" and value is bound, so % and _ in value act as
	 * wildcards: "_data" with "/sdcard/Movies/%" matches everything under that folder. Returns
	 * true only when a row was deleted; an exception is printed and gives false.
	 */
	public boolean deleteMatching(Context ctx, Uri uri, String where, String value) {
		boolean hasAffected = false;
		
		try {
			ContentResolver cr = ctx.getContentResolver();
			int affected = cr.delete(uri, where + " like ?", new String[] { value });
			if (affected > 0) {
				hasAffected = true;
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return hasAffected;
	}

	/**
	 * 1 is audio, 2 video and 3 images, unlike FileTypeHelper's codes where VIDEO is 1; any other
	 * value returns null.
	 */
	public Cursor queryMedia(Context context, int mediaKind) {
		if (mediaKind == 1) {
			return queryAudio(context);
		} else if (mediaKind == 2) {
			return queryVideos(context);
		} else if (mediaKind == 3) {
			return queryImages(context);
		}
		return null;
	}

	private Cursor queryVideos(Context ctx) {
		ContentResolver cr = ctx.getContentResolver();
		Cursor c = null;
		// The cursor may be null; a non-null one is left open for the caller.
		if (cr != null) {
			c = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
					videoProjection, null, null, "title COLLATE UNICODE");
		}

		return c;
	}

	private Cursor queryAudio(Context ctx) {
		ContentResolver cr = ctx.getContentResolver();
		Cursor c = null;
		if (cr != null) {
			c = cr.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
					audioProjection, null, null, "title COLLATE UNICODE");
		}

		return c;
	}

	private Cursor queryImages(Context ctx) {
		ContentResolver cr = ctx.getContentResolver();
		Cursor c = null;
		if (cr != null) {
			c = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					imageProjection, null, null, "title COLLATE UNICODE");
		}

		return c;
	}
}
