/*
 * Classifies files by extension for the browser. getExtension pulls a lowercase extension from a
 * path, getFileType turns it into an integer code, and getIconResource turns a code into a
 * drawable. Both lookups use maps that the lazily built singleton fills once. Static suffix tests
 * separately sort names into image, cache, video and audio groups, and deleteFile removes a path
 * by running rm -r.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.ui.util;

import com.gallabex.booster.clean.acc.cache.taskkiller.R;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class FileTypeHelper {
	/**
	 * Singleton
	 */
	static FileTypeHelper instance = null;
	/**
	 * Lowercase extensions without the dot, mapped to boxed type codes.
	 */
	HashMap extensionTypes = new HashMap();

	public static synchronized FileTypeHelper getInstance() {
		if (instance == null)
			instance = new FileTypeHelper();
		return instance;
	}
	
	
	
	/**
	 * Matches case-sensitively on the end of name with no dot required, so "IMG.JPG" is false;
	 * absPath is not read.
	 */
	public static boolean isImageFile(final String name, String absPath) {
		return    name.endsWith("bmp")
				|| name.endsWith("jpeg")
				|| name.endsWith("jpg")
				|| name.endsWith("png")
				|| name.endsWith("gif")
				|| name.endsWith("pnm")
				|| name.endsWith("jpe")
				|| name.endsWith("ppm")
				|| name.endsWith("ico")
				|| name.endsWith("ras")
				|| name.endsWith("rgb")
				|| name.endsWith("tif")
				|| name.endsWith("ppm")
				|| name.endsWith("tiff")
				|| name.endsWith("xbm")
				|| name.endsWith("tiff")
				|| name.endsWith("xpm")
				|| name.endsWith("xwd")
				|| name.endsWith("cod")
				|| name.endsWith("ief")
				|| name.endsWith("pbm")
				|| name.endsWith("pgm")
			;
	}
	
	/**
	 * True when name ends with one of the suffixes or the full path contains one of the words
	 * anywhere, case-sensitively; "/sdcard/app/cache/a.png" is true through "cache".
	 */
	public static boolean isCacheFile(final String name, String absPath) {
		return    name.endsWith("log")
				|| name.endsWith("temp")
				|| name.endsWith("arc")
				|| name.endsWith("tec")
				|| name.endsWith("lnk")
				|| name.endsWith("cache")
				|| name.endsWith("class")
				
				|| absPath.contains("imagecache")
				|| absPath.contains(".thumbnails")
				|| absPath.contains("cache")
				|| absPath.contains("temp")
				|| absPath.contains("trash")
				|| absPath.contains("download");
	}
	
	
	/**
	 * Same suffixes as the VIDEO map entries except flv, which only the map has.
	 */
	public static boolean isVideoFile(final String name) {
		return    name.endsWith("mp4")
				|| name.endsWith("3gp")
				|| name.endsWith("3gpp")
				|| name.endsWith("avi")
				|| name.endsWith("mpeg")
				|| name.endsWith("264")
				|| name.endsWith("3gp2")
				|| name.endsWith("3gpp2")
				|| name.endsWith("avd")
				|| name.endsWith("m4v")
				|| name.endsWith("dat")
				|| name.endsWith("mjpg")
				|| name.endsWith("mpeg4")
			;
	}
	
	
	/**
	 * The same seven suffixes that map to AUDIO.
	 */
	public static boolean isAudioFile(final String name) {
		return    name.endsWith("mp3")
				|| name.endsWith("m4a")
				|| name.endsWith("aac")
				|| name.endsWith("wav")
				|| name.endsWith("amr")
				|| name.endsWith("mp2")
				|| name.endsWith("ogg")
			;
	}
	
	HashMap iconResources = new HashMap();

	private FileTypeHelper() {
		initExtensionTypes();
		initIconResources();
	}

	/**
	 * Only these codes have an icon. getIconResource with any other code unboxes null and throws
	 * NullPointerException. Images (3) get the image loader's placeholder.
	 */
	private void initIconResources() {
		iconResources.put(3, R.drawable.all_grid);
		iconResources.put(VIDEO, R.drawable.video_icon);
		iconResources.put(AUDIO, R.drawable.audio_icon);
		iconResources.put(TEXT, R.drawable.text_icon);
		iconResources.put(HTML, R.drawable.html_icon);
		iconResources.put(ZIP, R.drawable.zip_icon);
		iconResources.put(DOC, R.drawable.doc_icon);
		iconResources.put(UNKNOWN, R.drawable.unknown_icon);
		iconResources.put(XLS, R.drawable.xls_icon);
		iconResources.put(XML, R.drawable.xml_icon);
		iconResources.put(FOLDER, R.drawable.folder_icon);
		iconResources.put(PDF, R.drawable.pdf_icon);
		iconResources.put(JAR, R.drawable.jar_icon);
		iconResources.put(JAVA, R.drawable.java_icon);
		iconResources.put(CLASS, R.drawable.class_icon);
		iconResources.put(TEMP, R.drawable.temp_icon);
		iconResources.put(APK, R.drawable.apk_icon);
	}

	/**
	 * Every value in extensionTypes, plus UNKNOWN and FOLDER, has an entry, so any code from
	 * getFileType or createItem resolves; FileItem's -1 default does not.
	 */
	public int getIconResource(int fileType) {
		return (Integer) iconResources.get(Integer.valueOf(fileType));
	}

	/**
	 * Keys must stay lowercase because getExtension lowercases before lookup; a repeated key keeps
	 * the last value put.
	 */
	private void initExtensionTypes() {
		extensionTypes.put("mp4", VIDEO);
		extensionTypes.put("3gp", VIDEO);
		extensionTypes.put("3gpp", VIDEO);
		extensionTypes.put("avi", VIDEO);
		extensionTypes.put("mpeg", VIDEO);
		extensionTypes.put("flv", VIDEO);
		extensionTypes.put("264", VIDEO);
		extensionTypes.put("m4v", VIDEO);
		extensionTypes.put("3gp2", VIDEO);
		extensionTypes.put("3gpp2", VIDEO);
		extensionTypes.put("avd", VIDEO);
		extensionTypes.put("dat", VIDEO);
		extensionTypes.put("mjpg", VIDEO);
		extensionTypes.put("mpeg4", VIDEO);

		extensionTypes.put("mp3", AUDIO);
		extensionTypes.put("mp2", AUDIO);
		extensionTypes.put("amr", AUDIO);
		extensionTypes.put("aac", AUDIO);
		extensionTypes.put("m4a", AUDIO);
		extensionTypes.put("wav", AUDIO);
		extensionTypes.put("ogg", AUDIO);

		// Images use the bare code 3, which has no named constant; iconResources keys its icon by
		// the same literal.
		extensionTypes.put("bmp", 3);
		extensionTypes.put("jpeg", 3);
		extensionTypes.put("jpg", 3);
		extensionTypes.put("png", 3);
		extensionTypes.put("gif", 3);
		extensionTypes.put("pnm", 3);
		extensionTypes.put("jpe", 3);
		extensionTypes.put("ppm", 3);
		extensionTypes.put("ico", 3);
		extensionTypes.put("ras", 3);
		extensionTypes.put("rgb", 3);
		extensionTypes.put("tif", 3);
		extensionTypes.put("ppm", 3);
		extensionTypes.put("xbm", 3);
		extensionTypes.put("tiff", 3);
		extensionTypes.put("xpm", 3);
		extensionTypes.put("xwd", 3);
		extensionTypes.put("cod", 3);
		extensionTypes.put("ief", 3);
		extensionTypes.put("pbm", 3);
		extensionTypes.put("pgm", 3);

		extensionTypes.put("txt", TEXT);
		extensionTypes.put("html", HTML);
		extensionTypes.put("zip", ZIP);
		extensionTypes.put("rar", ZIP);
		extensionTypes.put("gz", ZIP);
		extensionTypes.put("tar", ZIP);

		extensionTypes.put("doc", DOC);
		extensionTypes.put("docx", DOC);

		extensionTypes.put("xls", XLS);
		extensionTypes.put("xlsx", XLS);

		extensionTypes.put("xml", XML);
		extensionTypes.put("java", JAVA);
		extensionTypes.put("class", CLASS);
		extensionTypes.put("jar", JAR);
		
		
		extensionTypes.put("temp", TEMP);
		extensionTypes.put("cache", TEMP);
		extensionTypes.put("tmp", TEMP);
		extensionTypes.put("apk", APK);

		// End of extention type initialization
	}

	/**
	 * A missing extension leaves res at -1, and the 0 to 17 check turns that, or any code outside
	 * the range, into UNKNOWN: "mp4" gives 1, while "pdf" or "" gives 8.
	 */
	public int getFileType(String extension) {
		int res = -1;
		if (extensionTypes.containsKey(extension))
			res = (Integer) extensionTypes.get(extension);

		if (res < 0 || res > 17)
			return UNKNOWN;

		return res;
	}

	/**
	 * Codes run 1 to 17, with 3 taken by images; getFileType's upper bound of 17 equals APK, so a
	 * code above it would come back as UNKNOWN.
	 */
	public static final int AUDIO = 2;
	public static final int UNKNOWN = 8;
	public static final int VIDEO = 1;
	public static final int XLS = 9;
	public static final int XML = 10;
	public static final int ZIP = 6;
	public static final int DOC = 7;
	public static final int FOLDER = 11;
	public static final int TEXT = 4;
	public static final int HTML = 5;
	public static final int PDF = 12;
	public static final int JAR = 13;
	public static final int JAVA = 14;
	public static final int CLASS = 15;
	public static final int TEMP = 16;
	public static final int APK = 17;

	/**
	 * Takes the text after the last dot only when that dot follows the last / or \: "/a/Photo.JPG"
	 * gives "jpg", "/a.b/file" and "/a/name." give "", and "/a/.nomedia" gives "nomedia".
	 */
	public String getExtension(String filePath) {
		int i = filePath.lastIndexOf('.');
		int p = Math.max(filePath.lastIndexOf('/'), filePath.lastIndexOf('\\'));
		return i > p ? filePath.substring(i + 1).toLowerCase() : "";
	}

	/**
	 * Waits for rm, so true means it removed the path, as the callers take it. False when the path
	 * does not exist, rm fails or exec throws IOException.
	 */
	public static boolean deleteFile(String path) {
		File fi = new File(path);

		if (fi.exists()) {
			try {
				// pass the path as a single argument so spaces cannot split it
				String[] prog = { "rm", "-r", path };
				Process rm = Runtime.getRuntime().exec(prog);
				// waitFor blocks the caller until rm exits, so deleting a large tree holds up the
				// calling thread.
				boolean removed = rm.waitFor() == 0;
				// releases the ended process's streams
				rm.destroy();
				return removed;
			} catch (IOException | InterruptedException e) {

			}
		}

		return false;
	}
}
