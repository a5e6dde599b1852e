/*
 * BufferedReader whose skip repeats the inherited skip on the remaining count until all characters
 * are skipped or a later call returns zero.
 */
package net.fenvilin.commons.io;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

public class ExtBufferedReader extends BufferedReader {

	public ExtBufferedReader(final Reader in) {
		super(in);
	}

	public ExtBufferedReader(final Reader in, final int sz) {
		super(in, sz);
	}

	/**
	 * @see java.io.BufferedReader#skip(long)
	 */
	@Override
	public synchronized long skip(final long n0) throws IOException {
		if (n0 <= 0) {
			return 0;
		}
		long n = n0;
		long realSkipped = 0L;
		long prevSkipped = -1L;
		do {
			long currSkipped = super.skip(n);
			// The first call may return zero without stopping; prevSkipped of -1 marks that first
			// pass, so only a repeated zero returns.
			if (currSkipped == 0 && prevSkipped >= 0) {
				return realSkipped;// end of file
			}
			prevSkipped = currSkipped;
			realSkipped += currSkipped;
			if (currSkipped == n) {
				return realSkipped;
			}
			n -= currSkipped;// go on...
		} while (true);
	}
}
