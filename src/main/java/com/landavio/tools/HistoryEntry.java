package com.landavio.tools;

/**
 * Search text and its cursor position; null and -1 mean not set.
 */
public final class HistoryEntry {
		String text = null;
		int position = -1;
		
		public HistoryEntry() {}
		
		public HistoryEntry(String t, int p) {
			text = t;
			position = p;
		}
	}
