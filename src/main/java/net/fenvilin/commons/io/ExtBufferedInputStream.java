/*
 * BufferedInputStream whose skip keeps calling the inherited skip, since one call can skip fewer
 * bytes than requested, until the full count is skipped or a call skips nothing.
 */
package net.fenvilin.commons.io;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ExtBufferedInputStream extends BufferedInputStream {

	public ExtBufferedInputStream(final InputStream in) {
		super(in);
	}

	public ExtBufferedInputStream(final InputStream in, final int size) {
		super(in, size);
	}

	/**
	 * @see java.io.BufferedInputStream#skip(long)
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
			// A zero from the first call is retried once; a zero from any later call ends the
			// loop.
			if (currSkipped == 0 && prevSkipped >= 0) {
				return realSkipped;// end of file
			}
			prevSkipped = currSkipped;
			realSkipped += currSkipped;
			// E.g. n0 = 10: first call skips 4, n becomes 6, next call skips 6, returning 10.
			if (currSkipped == n) {
				return realSkipped;
			}
			n -= currSkipped;// go on...
		} while (true);
	}
}
