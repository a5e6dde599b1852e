package net.fenvilin.commons.history;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import net.fenvilin.commons.io.IOUtils;

/**
 * Keeps names in a file, one per line, mapping each name to its line's start offset.
 */
public class LocalHistoryManager implements IHistoryManager {

	private final Map<String, Long> histories;

	private RandomAccessFile raf;

	public LocalHistoryManager() {
		this(".local.history");
	}

	public LocalHistoryManager(final String historyFile) {
		this.histories = new HashMap<String, Long>(32);
		try {
			// The parent is null for a bare file name, which then lives in the working directory.
			final File hisDir = new File(historyFile).getParentFile();
			if (hisDir != null && !hisDir.exists()) {
				hisDir.mkdirs();
			}

			String line;
			long lineOffset;
			this.raf = new RandomAccessFile(historyFile, "rw");
			// each line's start offset is kept so that it can be blanked on removal
			for (;;) {
				lineOffset = this.raf.getFilePointer();
				if ((line = this.raf.readLine()) == null) {
					break;
				}
				// A line blanked by removeHistory holds no name.
				if (line.trim().length() == 0) {
					continue;
				}
				// readLine maps each byte to one char, so re-encoding as ISO-8859-1 recovers the
				// raw bytes before they are decoded as GBK.
				this.histories.put(new String(line.getBytes("ISO-8859-1"), "GBK"), lineOffset);
			}
		} catch (final Exception ioe) {
		}
	}

	/**
	 * @see net.fenvilin.commons.history.IHistoryManager#hasHistory(java.lang.String)
	 */
	@Override
	public boolean hasHistory(final String name) {
		return this.histories.containsKey(name);
	}

	/**
	 * @see net.fenvilin.commons.history.IHistoryManager#addHistory(java.lang.String)
	 */
	@Override
	public void addHistory(final String name) {
		try {
			// The offset is taken before writing because the pointer sits at the end of the file.
			// A name already kept is not written again, so removing it blanks its only line.
			if (this.histories.containsKey(name)) {
				return;
			}
			this.histories.put(name, this.raf.getFilePointer());
			this.raf.write(name.getBytes("GBK"));
			this.raf.writeBytes("\r\n");
		} catch (final Exception e) {
		}
	}

	/**
	 * @see net.fenvilin.commons.history.IHistoryManager#listHistories()
	 */
	@Override
	public Collection<String> listHistories() {
		return this.histories.keySet();
	}

	/**
	 * @see net.fenvilin.commons.history.IHistoryManager#removeHistory(java.lang.String)
	 */
	@Override
	public void removeHistory(final String name) {
		final Long lineOffset = this.histories.remove(name);
		if (lineOffset == null) {
			return;
		}

		try {
			final long end = this.raf.length();
			this.raf.seek(lineOffset);
			// Blanks the line in place rather than shrinking the file, so other stored offsets
			// stay valid.
			final int lineLen = name.getBytes("GBK").length;
			for (int i = 0; i < lineLen; i++) {
				this.raf.write(' ');
			}
			// Returning to the end makes the next addHistory append.
			this.raf.seek(end);
		} catch (final IOException ioe) {
		}
	}

	/**
	 * @see net.fenvilin.commons.history.IHistoryManager#removeAll()
	 */
	@Override
	public void removeAll() {
		try {
			this.raf.setLength(0L);
			this.histories.clear();
		} catch (final IOException ioe) {
		}
	}

	/**
	 * @see net.fenvilin.commons.history.IHistoryManager#isFullName()
	 */
	@Override
	public boolean isFullName() {
		return false;
	}

	/**
	 * @see net.fenvilin.commons.history.IHistoryManager#release()
	 */
	@Override
	public void release() {
		IOUtils.closeIO(this.raf);
	}
}
