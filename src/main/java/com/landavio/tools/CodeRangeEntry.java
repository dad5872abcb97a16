/*
 * A labelled code range with its index. Its end starts at 1114111, the largest Unicode code point.
 */
package com.landavio.tools;

public final class CodeRangeEntry {

	String label;
	int start;
	int end;
	int index;

	public CodeRangeEntry(String label, int start, int index) {
		this.label = label;
		this.start = start;
		this.end = 1114111;
		this.index = index;
	}
}
