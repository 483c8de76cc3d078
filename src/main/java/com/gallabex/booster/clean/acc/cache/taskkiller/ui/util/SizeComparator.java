/*
 * Orders AppEntry objects by one storage size chosen by sortField, comparing longs with < and !=
 * and flipping the result by sortDirection.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.ui.util;

import java.util.Comparator;

/**
 * Fields: 1 code size, 2 data size, 3 cache size, 4 their sum; any other field compares every pair
 * as equal.
 */
final class SizeComparator implements Comparator {

	int sortField;

	int sortDirection;
	 @Override
	 public int compare(Object object1, Object object2) {
		 return compareItems((AppEntry) object1, (AppEntry) object2);
	    }
	 SizeComparator(int sortField, int sortDirection) {
         this.sortField = sortField;
         this.sortDirection = sortDirection;
     }

	/**
	 * Uses < instead of subtraction so long differences are never narrowed to int; sortDirection -1
	 * reverses the result.
	 */
	public int compareItems(AppEntry item1, AppEntry item2) {
         int diff = 0;
         switch (sortField) {
             case 1:
                 diff = (item1.codeSize != item2.codeSize) ? ((item1.codeSize < item2.codeSize) ? -1 : 1) : 0;
                 break;
             case 2:
                 diff = (item1.dataSize != item2.dataSize) ? ((item1.dataSize < item2.dataSize) ? -1 : 1) : 0;
                 break;
             case 3:
                 diff = (item1.cacheSize != item2.cacheSize) ? ((item1.cacheSize < item2.cacheSize) ? -1 : 1) : 0;
                 break;
             case 4:
                 // The sum decides the order, not any one part: 10 + 0 + 5 = 15 sorts after 12 + 2
                 // + 0 = 14 when ascending.
                 final long totalItem1 = item1.codeSize + item1.dataSize + item1.cacheSize;
                 final long totalItem2 = item2.codeSize + item2.dataSize + item2.cacheSize;

                 diff = (totalItem1 != totalItem2) ? ((totalItem1 < totalItem2) ? -1 : 1) : 0;
                 break;
         }

         // A direction of 0 makes every pair equal; 1 keeps the order, and -1 turns -1 into 1.
         diff = diff * sortDirection;

         return diff;
     }
}
