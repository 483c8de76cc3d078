/*
 * Names two media kinds, video and audio.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.ui.util;

public enum MediaKind
{
	MediaTypeVideo,
	MediaTypeAudio,
}
