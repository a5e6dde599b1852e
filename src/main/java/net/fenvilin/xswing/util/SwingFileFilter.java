/*
 * File chooser filter driven by a selection mode and optional name suffixes. Directories-only mode
 * accepts directories alone. Both file modes accept every directory, plus any file whose
 * lowercased name ends with a lowercased suffix. Any other mode accepts nothing, and its
 * description is null.
 */
package net.fenvilin.xswing.util;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

import net.fenvilin.commons.StringsUtils;

/**
 * Swing <code>FileFilter</code> 实现
 */
public class SwingFileFilter extends FileFilter {
	public final int selMode;
	public final String[] types;

	public SwingFileFilter(int selMode, String... types) {
		this.selMode = selMode;
		// An empty suffix array becomes null, so both methods treat it as "all files" and the
		// description shows *.*.
		this.types = types == null ? null : (types.length == 0 ? null : types);
	}

	@Override
	public String getDescription() {
		if (selMode == JFileChooser.FILES_ONLY) {
			return "文件类型(" + StringsUtils.joinArray(types == null ? new String[]{"*.*"} : types, ",") + ")";
		}
		if (selMode == JFileChooser.FILES_AND_DIRECTORIES) {
			return "目录/文件(" + StringsUtils.joinArray(types == null ? new String[]{"*.*"} : types, ",") + ")";
		}
		if (selMode == JFileChooser.DIRECTORIES_ONLY) {
			return "文件目录";
		}
		return null;
	}

	@Override
	public boolean accept(File f) {
		if (selMode == JFileChooser.DIRECTORIES_ONLY) {
			return f.isDirectory();
		}
		if (selMode == JFileChooser.FILES_ONLY || selMode == JFileChooser.FILES_AND_DIRECTORIES) {
			// 目录全接受
			if (f.isDirectory()) {
				return true;
			}
			// 文件列表未设置则全部接受
			if (types == null) {
				return true;
			}
			String fileName = f.getName().toLowerCase();
			for (String type : types) {
				// This is a plain suffix test with no dot added: type "txt" matches "a.TXT" and
				// also "atxt".
				if (fileName.endsWith(type.toLowerCase())) {
					return true;// 该文件类型已经被包含
				}
			}
			return false;
		}
		return false;
	}

}
