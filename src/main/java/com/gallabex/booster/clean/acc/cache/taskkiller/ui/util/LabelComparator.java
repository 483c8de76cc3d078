/*
 * Orders AppEntry objects for the app list by their display text, using a Collator for the default
 * locale.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.ui.util;

import java.text.Collator;
import java.util.Comparator;

/**
 * Uses the package name until a label is loaded; direction 1 gives ascending and -1 descending
 * collator order.
 */
final class LabelComparator implements Comparator {
	Collator collator = Collator.getInstance();
	int sortDirection;
	@Override
	final public int compare(Object object1, Object object2) {
		return compareLabels((AppEntry) object1, (AppEntry) object2);
	}

	LabelComparator(int direction) {
		sortDirection = direction;
	}

	public int compareLabels(final AppEntry p1, final AppEntry p2) {
		final String s1 = p1.label == null ? p1.info.packageName : p1.label.toString();
		final String s2 = p2.label == null ? p2.info.packageName : p2.label.toString();
		// The direction multiplies the collator result: -1 with direction -1 becomes 1, so that
		// entry moves later.
		return sortDirection * collator.compare(s1, s2);
	}
}
