/*
 * Mutable static defaults: a flag off by default and three dotless extension strings.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.ui.util;

public class MediaConstants
{
	public static boolean enabled=false;
	public static String videoExtension="mp4";
	public static String mobileVideoExtension="3gp";
	public static String imageExtension="jpg";
	public MediaConstants() {
	}
}
