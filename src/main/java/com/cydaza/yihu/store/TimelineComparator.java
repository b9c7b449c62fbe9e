/*
 * Orders timeline items by ascending time, earliest first, using Date.compareTo.
 */
package com.cydaza.yihu.store;

import java.util.Comparator;

final class TimelineComparator implements Comparator<TimelineItem> {
	@Override
	public int compare(TimelineItem left, TimelineItem right) {
		return left.time.compareTo(right.time);
	}
}
