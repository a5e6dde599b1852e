/*
 * Finds where a reference class was loaded from and walks every file in that location, which is
 * either a classes directory or the jar that holds the class, handing each file to the registered
 * extractors. extract picks the branch by looking for ".jar!" in the decoded class URL. Both
 * branches split each file into a slash-separated directory path relative to the root plus a file
 * name. Each extractor whose accept returns true gets its own freshly opened stream, which is
 * closed after its extract call, so several extractors can handle the same file. An
 * ExtractException thrown by an extractor ends the whole walk.
 */
package net.fenvilin.commons.jar;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

import net.fenvilin.commons.io.IOUtils;

public class JarResourceExtract {
	/**
	 * Class whose own .class resource locates the directory or jar to scan.
	 */
	private final Class<?> refType;
	/**
	 * Extractors in registration order; each file is offered to them in this order.
	 */
	private final List<IExtractor> extractors;

	public JarResourceExtract(final Class<?> refType) {
		this.refType = refType;
		this.extractors = new ArrayList<IExtractor>();
	}

	/**
	 * Duplicates are found with equals, so registering the same extractor twice has no effect.
	 */
	public void addExtractor(final IExtractor extractor) {
		if (this.extractors.contains(extractor)) {
			return;
		} else {
			this.extractors.add(extractor);
		}
	}

	/**
	 * Returns the boxed boolean from List.remove, which is true only if the extractor was
	 * registered.
	 */
	public Object removeExtractor(final IExtractor extractor) {
		return this.extractors.remove(extractor);
	}

	public void extract(final IExtractProgress extractProgress)
			throws ExtractException {
		// Absolute resource name of the reference class; for example IExtractor gives
		// /net/fenvilin/commons/jar/IExtractor.class. The leading slash makes getResource ignore
		// the class's package.
		final String pkgPath = "/" + refType.getName().replace('.', '/') + ".class";
		final URL pkgUrl = this.refType.getResource(pkgPath);
		final StringBuffer fileUrl = new StringBuffer();
		try {
			// Decoding turns escapes such as %20 back into characters so the path can be used as a
			// file path; a literal '+' is kept rather than read as a space.
			fileUrl.append(URLDecoder.decode(pkgUrl.toExternalForm().replace("+", "%2B"), "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			// If UTF-8 is unavailable, the URL is used undecoded.
			fileUrl.append(pkgUrl.toExternalForm());
		}
		// A jar URL looks like jar:file:/lib/x.jar!/net/..., and a directory URL looks like
		// file:/app/classes/net/....
		if (fileUrl.indexOf(".jar!") != -1) {// class is located in a jar file
			// extract from jar file
			this.extractJar(fileUrl, pkgUrl, pkgPath, extractProgress);
		} else {
			// extract from directory
			this.extractDirectory(fileUrl, pkgUrl, pkgPath, extractProgress);
		}
	}

	protected void extractDirectory(final StringBuffer fileUrl,
			final URL pkgUrl, final String pkgPath,
			final IExtractProgress extractProgress) throws ExtractException {
		// Drops the five-character file: prefix, so file:/app/classes/... becomes
		// /app/classes/....
		fileUrl.delete(0, 5);
		// A colon left in the path marks a drive letter, so /C:/app/classes/... loses its leading
		// slash and becomes C:/app/classes/...; paths without a colon keep the slash.
		if (fileUrl.indexOf(":") != -1) {
			fileUrl.deleteCharAt(0);
		}
		// Everything before the class path is the classes root. Its canonical length later trims
		// each canonical parent path to a relative one.
		final String classesDir = fileUrl.substring(0, fileUrl.indexOf(pkgPath));
		// The root is reported with "/" as the file name before any file is visited.
		if (extractProgress != null) {
			extractProgress.onProgress(classesDir, "/", "开始从目录:" + classesDir + "抽取文件...");
		}
		try {
			this.doExtractDirectoryResource(new File(classesDir).getCanonicalPath().length(),
					new File(classesDir), extractProgress);
		} catch (IOException e) {
			throw new ExtractException(e);
		}

	}

	protected void doExtractDirectoryResource(final int classesDirIdx,
			final File fileOrDir, final IExtractProgress extractProgress)
			throws ExtractException {
		// listFiles gives null when the path is not a readable directory; that case and an empty
		// directory both end this level.
		final File[] files = fileOrDir.listFiles();
		if (files == null || files.length == 0) {
			return;
		}
		String tmpPathStr;
		
		InputStream inputStream = null;
		// Every file of this directory is handled before any subdirectory is entered.
		for (final File resourceFile : files) {
			if (resourceFile.isDirectory()) {
				continue;
			}
			try {
				// Strips the canonical root prefix from the parent path and turns backslashes into
				// slashes. With root /app/classes (length 12) and parent /app/classes/web/css the
				// result is /web/css, while files directly in the root get an empty path.
				tmpPathStr = resourceFile.getParentFile().getCanonicalPath().substring(classesDirIdx).replace('\\', '/');
			} catch (IOException e) {
				// If canonicalising fails, the non-canonical parent is cut at the same index.
				tmpPathStr = resourceFile.getParent().substring(classesDirIdx).replace('\\', '/');
			}
			for (final IExtractor extractor : this.extractors) {
				if (extractor.accept(tmpPathStr, resourceFile.getName())) {
					try {
						// Opens a new stream for each accepting extractor, since an earlier
						// extractor may have consumed the previous one.
						inputStream = new FileInputStream(resourceFile);
						extractor.extract(tmpPathStr, resourceFile.getName(),
								inputStream, extractProgress);
					} catch (IOException e) {
					} finally {
						IOUtils.closeIO(inputStream);
					}

				}
			}
		}
		// extract sub dir files
		for (final File resourceFile : files) {
			// The second pass recurses depth-first and passes the same root length down.
			if (resourceFile.isDirectory()) {
				this.doExtractDirectoryResource(classesDirIdx, resourceFile,
						extractProgress);
			}
		}

	}

	private void extractJar(final StringBuffer fileUrl, final URL pkgUrl,
			final String pkgPath, final IExtractProgress extractProgress)
			throws ExtractException {
		try {
			if (extractProgress != null) {
				// Cuts just after .jar, so jar:file:/lib/x.jar!/net/... is reported as
				// jar:file:/lib/x.jar.
				final String jarPath = fileUrl.substring(0, fileUrl.indexOf(".jar!") + 4);
				extractProgress.onProgress(jarPath, "/", "开始从"+jarPath+"抽取文件...");
			}
			// The connection to the class URL exposes the whole jar that contains the class.
			final JarURLConnection conn = (JarURLConnection) pkgUrl
					.openConnection();
			final JarFile jfile = conn.getJarFile();
			final Enumeration<JarEntry> jarEntries = jfile.entries();
			InputStream inputStream = null;
			String tmpPathStr, tmpNameStr;
			while (jarEntries.hasMoreElements()) {
				final ZipEntry entry = jarEntries.nextElement();
				if (entry.isDirectory()) {
					continue;
				}
				// A leading slash makes the name absolute for getResourceAsStream and gives the
				// path the same form as in the directory branch.
				final String entryName = "/" + entry.getName();
				int tmpIdx = entryName.lastIndexOf('/');
				// tmpIdx holds the last slash and then moves past it. /web/css/a.css splits into
				// /web/css and a.css, and a top-level /a.txt splits into an empty path and a.txt.
				tmpPathStr = entryName.substring(0, tmpIdx++);
				tmpNameStr = entryName.substring(tmpIdx);
				for (final IExtractor extractor : this.extractors) {
					if (extractor.accept(tmpPathStr, tmpNameStr)) {
						try {
							inputStream = this.refType
									.getResourceAsStream(entryName);
							extractor.extract(tmpPathStr, tmpNameStr,
									inputStream, extractProgress);
						} finally {
							IOUtils.closeIO(inputStream);
						}

					}
				}
			}
		} catch (IOException ioe) {
			// I/O failures while opening or walking the jar become ExtractException.
			throw new ExtractException(ioe);
		}

	}

	/**
	 * Demo that scans the location holding IExtractor and writes every file under ./testWeb/ with
	 * overwriting on, printing each progress message.
	 */
	public static void main(final String[] args) {
		try {
			final JarResourceExtract extract = new JarResourceExtract(
					IExtractor.class);
			extract.addExtractor(new SampleExtractor(true, "./testWeb/"));
			extract.extract(new IExtractProgress() {

				@Override
				public void onProgress(final String simplePath,
						final String fileName, final String progressMessage) {
					System.out.println(progressMessage);
				}
			});
		} catch (ExtractException e) {
			e.printStackTrace();
		}
	}

}
