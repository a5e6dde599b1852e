/*
 * Checks that ExtBufferedInputStream and ExtBufferedReader keep skipping until the requested count
 * is reached or the data runs out, even over a source that skips at most two bytes per call.
 */
package net.fenvilin.commons.io;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.StringReader;

import org.junit.Test;

/**
 * The extended buffered streams skip all that is asked, up to the end, even when the source skips in small steps.
 */
public class ExtBufferedTest {

	@Test
	public void skipsAllThatIsAskedUpToTheEnd() throws IOException {
		byte[] data = { 0, 1, 2, 3, 4, 5, 6, 7 };
		// a source that skips at most two bytes a call, as sockets and pipes may.
		FilterInputStream stingy = new FilterInputStream(new ByteArrayInputStream(data)) {
			@Override
			public long skip(long n) throws IOException {
				return super.skip(Math.min(n, 2));
			}
		};
		try (ExtBufferedInputStream in = new ExtBufferedInputStream(stingy)) {
			// Skipping 5 takes three calls to the source (2, 2, 1), so the next byte read is 5.
			// Only two bytes are left, so skip(10) returns 2 and read() gives -1.
			assertEquals(5, in.skip(5));
			assertEquals(5, in.read());
			assertEquals(2, in.skip(10));
			assertEquals(-1, in.read());
		}
		try (ExtBufferedReader reader = new ExtBufferedReader(new StringReader("abcdef"), 2)) {
			// With a two-char buffer, skipping 3 crosses a buffer boundary. After 'd' only "ef"
			// remains, and a negative count skips nothing and returns 0.
			assertEquals(3, reader.skip(3));
			assertEquals('d', reader.read());
			assertEquals(2, reader.skip(10));
			assertEquals(0, reader.skip(-1));
		}
	}
}
