/*
 * Orders File objects with directories first, then by name ignoring case; for example, folder "b"
 * sorts before file "a.txt".
 */
package com.landavio.JbakKeyboard;

import java.io.File;
import java.util.Comparator;

public final class FileComparator implements Comparator {
	public int compare(Object a1, Object a2) {
		File f1 = (File)a1, f2 = (File)a2;
		if (f1.isDirectory() && !f2.isDirectory())
			return -1;
		else if (!f1.isDirectory() && f2.isDirectory())
			return 1;
		else
			return f1.getName().compareToIgnoreCase(f2.getName());
	}
}
