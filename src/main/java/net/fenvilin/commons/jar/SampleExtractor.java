/*
 * Writes accepted resources to files under a base directory, optionally filtering by directory
 * path and by file name. accept applies the filters. extract resolves the target through
 * buildTargetFile, honours the overwrite flag and reports progress before writing or when a write
 * fails.
 */
package net.fenvilin.commons.jar;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import net.fenvilin.commons.StringsUtils;
import net.fenvilin.commons.io.IOUtils;

public class SampleExtractor implements IExtractor {

	private final boolean overwrite;
	private final String targetBasePath;
	/**
	 * Path filter; null or empty disables it.
	 */
	private final String[] filePaths;
	/**
	 * Name filter; null or empty disables it.
	 */
	private final String[] fileExtenions;

	public SampleExtractor(final boolean overwrite, final String targetBasePath) {
		this(overwrite, targetBasePath, null, null);
	}

	public SampleExtractor(final boolean overwrite,
			final String targetBasePath, final String[] fileExtenions) {
		this(overwrite, targetBasePath, null, fileExtenions);
	}

	public SampleExtractor(final boolean overwrite,
			final String targetBasePath, final String[] filePaths,
			final String[] fileExtenions) {
		this.overwrite = overwrite;
		this.targetBasePath = targetBasePath;
		this.filePaths = filePaths;
		this.fileExtenions = fileExtenions;
	}

	@Override
	public boolean accept(final String simplePath, final String fileName) {
		// Both filters must pass when set: the path is checked with StringsUtils.likesContains and
		// the name with StringsUtils.likesIn.
		if (this.filePaths != null && this.filePaths.length > 0) {
			if (!StringsUtils.likesContains(simplePath, filePaths)) {
				return false;
			}
		}
		if (this.fileExtenions != null && this.fileExtenions.length > 0) {
			if (!StringsUtils.likesIn(fileName, this.fileExtenions)) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void extract(final String simplePath, final String fileName,
			final InputStream inputStream,
			final IExtractProgress extractProgress) throws ExtractException {
		final String targetFilePath = this.buildTargetFile(simplePath, fileName);
		// A null target, which an override of buildTargetFile may return, skips the file without
		// any progress message.
		if (targetFilePath == null) {
			return;
		}
		final File targetFile = new File(targetFilePath);
		// With overwrite off, an existing target is left alone and the stream is not read.
		if (!this.overwrite && targetFile.exists()) {
			if (extractProgress != null) {
				extractProgress.onProgress(simplePath, fileName, "文件"+targetFilePath+"已经存在但不允许覆盖");
			}
			return;
		}
		try {
			if (extractProgress != null) {
				extractProgress.onProgress(simplePath, fileName, 
					"开始抽取文件..."+simplePath+"/"+fileName);
			}
			IOUtils.writeToFile(targetFile, inputStream);
		} catch (IOException e) {
			if (extractProgress != null) {
				extractProgress.onProgress(simplePath, fileName, "抽取文件失败,原因:"+e.getMessage());
			}
			// The failure is reported first and then rethrown, which aborts the JarResourceExtract
			// walk.
			throw new ExtractException(e);
		}
	}

	protected String buildTargetFile(final String simplePath,
			final String fileName) {
		// Passes base path, '/', simplePath, '/', fileName to StringsUtils.u; overriding this
		// method changes where output lands.
		return StringsUtils.u(targetBasePath, '/', simplePath, '/', fileName);
	}

}
