/*
 * Holds one listed file, its selection flag and a type code that stays -1 until
 * FileBrowser.createItem sets it.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.ui.util;

import com.gallabex.booster.clean.acc.cache.taskkiller.R;

import java.io.File;

/**
 * Here holds a file
 */
public class FileItem {
	public int fileType = -1;
	public boolean selected;
	public File file;

	public FileItem(File file, boolean selected) {
		this.file = file;
		this.selected = selected;
	}

	public String getName() {
		return file == null ? "" : file.getName();
	}

	public int getIconResource() {
		return R.drawable.ic_launcher;
	}
}
