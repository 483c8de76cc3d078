/*
 * Static helpers for the app manager: preference reads pass a default through to PrefUtil, toasts
 * use the short duration, and the list text is either sent through a chooser or written to a file
 * on the calling thread. The file export reports its outcome by posting a message to the given
 * Handler instead of showing a toast itself.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.ui.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Html;
import android.widget.Toast;

import com.gallabex.booster.clean.acc.cache.taskkiller.R;
import com.gallabex.booster.clean.acc.cache.taskkiller.core.prefs.PrefUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DateFormat;
import java.util.Date;

/**
 * App manager helpers: the default preferences (through PrefUtil), toasts and the two
 * exports of the app list.
 */
final class PrefsHelper {
	private PrefsHelper() {
	}

	static String getString(Context ctx, String key, String def) {
		return PrefUtil.getString(ctx, key, def);
	}

	static int getInt(Context ctx, String key, int def) {
		return PrefUtil.getInt(ctx, key, def);
	}

	/** False when unset. */
	static boolean getBoolean(Context ctx, String key) {
		return PrefUtil.getBoolean(ctx, key, false);
	}

	static void showToast(Context ctx, int resId) {
		Toast.makeText(ctx, resId, Toast.LENGTH_SHORT).show();
	}

	static void showToast(Context ctx, String text) {
		Toast.makeText(ctx, text, Toast.LENGTH_SHORT).show();
	}

	/** Shares the list text through a chooser; the subject is the prefix and the date. */
	static void shareList(String content, String subjectPrefix, ApplicationManager manager,
			boolean html) {
		final Intent send = new Intent(Intent.ACTION_SEND);
		// With html set, Html.fromHtml turns the text into styled text before sending, so
		// receivers get spans rather than raw tags.
		send.setType(html ? "text/html" : "text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT,
				subjectPrefix + DateFormat.getDateTimeInstance().format(new Date()));
		send.putExtra(Intent.EXTRA_TEXT, html ? Html.fromHtml(content) : content);
		manager.startActivity(Intent.createChooser(send, null));
	}

	/**
	 * Saves the list text of count apps as name.txt in the export folder and posts the outcome as
	 * a toast (code 5).
	 */
	static void saveList(Handler handler, ApplicationManager manager, String content, int count,
			String name) {
		// The app_export_dir preference picks the folder; /sdcard/backups/ is used when it is
		// unset.
		final File dir = new File(getString(manager, "app_export_dir", "/sdcard/backups/"));
		final File file = new File(dir, name + ".txt");
		String result;
		OutputStream out = null;
		try {
			// The mkdirs result is ignored; a folder that still is missing surfaces as an
			// IOException from the stream and becomes the copy_error text.
			dir.mkdirs();
			out = new FileOutputStream(file);
			out.write(content.getBytes("UTF-8"));
			result = manager.getString(R.string.exported_to, count, file.getPath());
		} catch (IOException e) {
			result = manager.getString(R.string.copy_error, file.getPath());
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// the content was written or the error is already reported
				}
			}
		}
		// Posted after success or IOException alike, so the handler gets one message with what 5
		// and the text as obj.
		handler.sendMessage(handler.obtainMessage(5, result));
	}
}
