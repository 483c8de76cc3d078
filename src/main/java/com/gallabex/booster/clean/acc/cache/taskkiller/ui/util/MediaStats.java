/*
 * Turns MediaStore cursor rows into lists of MediaItem for audio, video or generic files and keeps
 * a byte total of the items accepted. load picks a per-type loop that resets totalSize, walks each
 * row and keeps the non-null results of the matching builder. Each builder reads the id, display
 * name and path, takes the file's size on disk and adds it to the total. getTotalFileSize
 * therefore reports the most recent load and must be read after it and before the next one.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.ui.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.provider.MediaStore;
import android.util.Log;

import com.gallabex.booster.clean.acc.cache.taskkiller.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds media items from MediaStore cursors and sums up their file sizes.
 * 
 */
public class MediaStats {

	/**
	 * Bytes of every item accepted by the latest load; reset at the start of each loader.
	 */
	long totalSize = 0;
	private final Context context;

	public MediaStats(final Context pContext) {
		context = pContext;
	}

	/**
     * Loads the items of the given type: 1 audio, 2 video, 3 files.
     */
    public List load(final Cursor c, final int mediatype) {

        // Any other mediatype, e.g. 0, gives null, and each loader also returns null, not an empty
        // list, for a null or empty cursor.
        if (mediatype == 1) {
            return loadAudio(c);
        } else if (mediatype == 2) {
            return loadVideos(c);
        } else if (mediatype == 3) {
            return loadFiles(c);
        }
        return null;
    }


	private List loadAudio(final Cursor c) {
		totalSize = 0;
		if ((c != null) && (c.getCount() > 0)) {
			// moveToFirst is needed because the do-while reads the current row before advancing;
			// rows whose builder returns null are left out.
			c.moveToFirst();
			List list = new ArrayList();
			do {
				final MediaItem item = buildAudioItem(c);
				if (item != null) {
					list.add(item);
				}
			} while (c.moveToNext());
			return list;
		}
		return null;
	}

	private List loadVideos(final Cursor c) {
		totalSize = 0;
		if ((c != null) && (c.getCount() > 0)) {
			c.moveToFirst();
			List list = new ArrayList();
			do {
				final MediaItem item = buildVideoItem(c);
				if (item != null) {
					list.add(item);
				}
			} while (c.moveToNext());
			return list;
		}
		return null;
	}

	public List loadFiles(final Cursor c) {
        List list = null;
        totalSize = 0;
        if ((null != c) && (c.getCount() > 0)) {
            c.moveToFirst();
            list = new ArrayList();
            do {
                final MediaItem item = buildFileItem(c);
                if (item != null) {
                    list.add(item);
                }
            } while (c.moveToNext());
        }
        return list;
    }

	/**
	 * Populate a Video Item
	 * 
	 * @param c
	 *            The cursor
	 * @return The video item
	 */
	private MediaItem buildVideoItem(final Cursor c) {
		MediaItem item = null;
		if (c != null) {
			final MediaItem i = new MediaItem();
			final int idCol = c.getColumnIndexOrThrow(MediaStore.Video.VideoColumns._ID);
			final String test = c.getString(idCol);
			i.setMediaId(test);
			// The video thumbnail is looked up by the row's numeric id; if none is found, the
			// stock video icon is used instead.
			final Bitmap b = 
				loadThumbnail(c.getInt(idCol), 
						MediaKind.MediaTypeVideo);
			if (b != null) {
				i.thumbnail = b;
			} else {
				i.icon = context.getResources().getDrawable(
						R.drawable.ic_video_icon);
			}
			final String t = c
					.getString(
							c.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DISPLAY_NAME));
			String title = null;
			// The last four characters are cut off as the extension, e.g. "clip.mp4" gives "clip";
			// a name of four characters or fewer leaves title null and the row is dropped, since
			// item stays null.
			if (t != null && t.length() > 4) {
				title = t.substring(0, t.length() - 4);
			}
			if (title == null) {
				i.title = "Unknown";
			} else {
				i.title = title;

				i.path = c
						.getString(
								c.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA));
				Log.d("ad", "==== " + i.path);
				i.duration = c
						.getString(
								c.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION));

				// DURATION holds milliseconds as text; formatDuration turns it into mm:ss, and a
				// non-numeric value makes parseInt throw.
				final String dur = formatDuration(i.duration);
				if (dur != null && dur != "") {
					final File file = new File(i.path);
					final long fileSize = file.length();
					i.size = fileSize;
					// Only names containing .3gp or .mp4 are kept; any other video returns null
					// before its size is added.
					if (t.contains(".3gp")) {
						i.type = "3gp";
					} else if (t.contains(".mp4")) {
						i.type = "mp4";
					} else {
						return item;
					}
					// Only listed videos count towards totalSize.
					totalSize = totalSize + fileSize;
					item = i;
				}
			}
		}
		return item;
	}

	/**
	 * Populate an Audio Item
	 * 
	 * @param c
	 *            The cursor
	 * @return The audio item
	 */
	private MediaItem buildAudioItem(final Cursor c) {
		MediaItem item = null;
		if (c != null) {
			final MediaItem i = new MediaItem();
			final String test = c.getString(c
					.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns._ID));
			i.setMediaId(test);
			final String t = c
					.getString(
							c.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DISPLAY_NAME));
			String title = null;
			if (t != null && t.length() > 4) {
				title = t.substring(0, t.length() - 4);
			}
			if (title == null) {
				i.title = "Unknown";
			} else {
				i.title = title;

				i.path = c
						.getString(c
								.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DATA));
				Log.d("ad", "==== " + i.path);
				i.duration = c
						.getString(c
								.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DURATION));
				final String dur = formatDuration(i.duration);
				if (dur != null && dur != "") {
					final File file = new File(i.path);
					final long fileSize = file.length();
					i.size = fileSize;
					totalSize = totalSize + fileSize;
					i.type = "tt";
					// Details read like "03:05 |  | ": the duration followed by two empty fields.
					i.details = dur + " | " + "" + " | " + "";
					item = i;
				}
			}
		}
		return item;
	}

	/**
     * Populate a file Item
     * 
     * @param c The cursor
     * @return The file item
     */
    private MediaItem buildFileItem(final Cursor c) {
        MediaItem item = null;
        if (c != null) {
            final MediaItem i = new MediaItem();
            final String test = c.getString(c.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID));
            i.setMediaId(test);
            final String t = c.getString(c.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DISPLAY_NAME));

            // Here a name of exactly four characters passes, e.g. "a.db" gives an empty title,
            // whereas the audio and video builders need more than four.
            if (t != null && t.length() >= 4) {
                String title = t.substring(0, t.length() - 4);
                if (title == null) {
                    i.title = "Unknown";
                } else {
                    i.title = title;
                    i.path = c.getString(c.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));

                    Log.d("ad", "==== " + i.path);
                    // No duration is needed for files: every row with a long enough name is
                    // listed, and File.length gives 0 for a path that does not exist.
                    final File file = new File(i.path);
                    final long fileSize = file.length();

                    i.size = fileSize;
                    totalSize += fileSize;
                    Log.d("im", " === mTotalFileSize " + totalSize);
                    i.type = "tt";
                    item = i;
                }
            }
        }
        return item;
    }

	public long getTotalFileSize() {
		return totalSize;
	}

	/**
	 * Milliseconds are truncated to whole seconds and split: "185400" gives 185 s, so 3 minutes
	 * and 5 seconds, returned as "03:05"; null or a value below one second gives "00:00".
	 */
	private String formatDuration(final String duration) {

		int dur = 0;
		if (duration == null) {
			dur = 0;
		} else {
			dur = Integer.parseInt(duration) / 1000;
		}
		int minutes = 0;
		int seconds = 0;
		if (dur > 0) {
			minutes = dur / 60;
			seconds = dur % 60;
		}
		final StringBuilder fDuration = new StringBuilder();
		fDuration.append(minutes < 10 ? "0" : "").append(minutes).append(":")
				.append(seconds < 10 ? "0" : "").append(seconds);

		return fDuration.toString();
	}

	private Bitmap loadThumbnail(final int id, final MediaKind mediatype) {
		final ContentResolver crThumb = context.getContentResolver();
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// inSampleSize 1 decodes the image thumbnail at full size before it is resized to 58 by
		// 58.
		options.inSampleSize = 1;
		Bitmap curThumb = null;
		if (mediatype == MediaKind.MediaTypeVideo) {
			curThumb = MediaStore.Video.Thumbnails.getThumbnail(crThumb, id,
					MediaStore.Video.Thumbnails.MICRO_KIND, null);
			// Video thumbnails go through scaleBitmap, which returns null when no thumbnail was
			// found; both branches aim at 58 by 58 pixels.
			curThumb = scaleBitmap(curThumb, 58, 58);
		} else {
			curThumb =
                   MediaStore.Images.Thumbnails.getThumbnail(crThumb, id,
                           MediaStore.Images.Thumbnails.MICRO_KIND, options);
                       curThumb = Bitmap.createScaledBitmap(curThumb, 58, 58,
                           false);
		}

		return curThumb;
	}

	private Bitmap scaleBitmap(final Bitmap bm, final int reqWidth,
	final int reqHeight) {
		if (bm == null) {
			return null;
		}
		final int width = bm.getWidth();
		final int height = bm.getHeight();
		final Matrix matrix = new Matrix();
		// Separate x and y ratios stretch to exactly the requested size without keeping the aspect
		// ratio, e.g. 96x64 to 58x58 scales by about 0.60 and 0.91.
		final float xRatio = ((float) reqWidth / width);
		final float yRatio = ((float) reqHeight / height);
		matrix.postScale(xRatio, yRatio);
		return Bitmap
				.createBitmap(bm, 0, 0, width, height, matrix, false);
	}
}
