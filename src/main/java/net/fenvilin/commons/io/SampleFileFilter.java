/*
 * Accepts files whose names end with one of the given suffixes, ignoring case, and accepts or
 * rejects directories as configured.
 */
package net.fenvilin.commons.io;

import java.io.File;
import java.io.FileFilter;

/**
 * 按扩展名(忽略大小写)过滤文件
 */
public class SampleFileFilter implements FileFilter {

	/** 是否过滤掉目录 */
	private final boolean filterDirectory;
	/** 文件扩展名, 为空时接受所有文件 */
	private final String[] fileNamesExt;

	public SampleFileFilter(final String... fileNamesExt) {
		this(false, fileNamesExt);
	}

	public SampleFileFilter(final boolean filterDirectory, final String... fileNamesExt) {
		this.filterDirectory = filterDirectory;
		this.fileNamesExt = fileNamesExt;
	}

	@Override
	public boolean accept(final File file) {
		// Directories are decided before the suffix test, so they are accepted whatever the
		// suffixes are, unless filterDirectory is true.
		if (file.isDirectory())
			return !filterDirectory;
		if (fileNamesExt == null || fileNamesExt.length == 0)
			return true;
		final String fileName = file.getName().toLowerCase();
		for (final String ext : fileNamesExt) {
			// This is a plain suffix test: txt also accepts notes.atxt, so pass .txt to require
			// the dot.
			if (fileName.endsWith(ext.toLowerCase()))
				return true;
		}
		return false;
	}
}
