/* Stand-in for the maker's library class ToolsFile (not served by any registry): file helpers. */
package com.benefit.buy.library.utils.tools;

import java.io.File;

public class ToolsFile {
	/** Deletes the folder at the path with everything in it. A missing folder is left alone. */
	public static void delFolder(String path) {
		if (path != null) {
			delete(new File(path));
		}
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}
}
