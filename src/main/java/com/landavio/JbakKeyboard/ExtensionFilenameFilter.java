/*
 * Accepts file names whose text after the last dot equals the extension, comparing
 * case-sensitively. Names without a dot are rejected.
 */
package com.landavio.JbakKeyboard;

import java.io.File;
import java.io.FilenameFilter;

final class ExtensionFilenameFilter implements FilenameFilter {
	private final String extension;

	ExtensionFilenameFilter(String extension) {
		super();
		this.extension = extension;
	}

	@Override
	public boolean accept(final File directory, final String fileName) {
		final int pos = fileName.lastIndexOf('.');
		if (pos < 0)
			return false;
		final String curExtension = fileName.substring(
				(extension.length() > 0 && extension.charAt(0) != '.') ? pos + 1 : pos);
		return (curExtension.compareTo(extension) == 0);
	}
}
