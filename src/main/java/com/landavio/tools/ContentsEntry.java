/*
 * Plain holder pairing a section title with its start position; the no-argument constructor leaves
 * both unset.
 */
package com.landavio.tools;

/**
 * A section of the text's contents: its title and where it starts; null and -1 mean not set.
 */
public final class ContentsEntry {
		String text = null;
		int position = -1;
		
		public ContentsEntry() {}
		
		public ContentsEntry(String t, int p) {
			text = t;
			position = p;
		}
	}
