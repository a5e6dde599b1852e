/*
 * Checks the local file providers and the factories behind them. Providers name one file per date
 * from the context's pattern and store fixed 32-byte records keyed by their first two ints;
 * getLastPos gives an existing key its old offset and a new key the next free slot. The tests
 * expect known keys to be found again after a new provider reopens the file. The factories cache
 * one open stream, file or mapping per path until release closes them.
 */
package net.fenvilin.wnos.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.Calendar;
import java.util.zip.GZIPInputStream;

import net.fenvilin.wnos.ADataContext;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LocalProvidersTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Shared settings: files named to the hour, and a 64-byte header, which is why RAF records
	 * start at offset 64.
	 */
	static ADataContext context() {
		ADataContext ctx = new ADataContext() {
		};
		ctx.dateGranular = 60;
		ctx.dateFormat = "yyyyMMddHH";
		ctx.fsDbHeaderSize = 64;
		ctx.fsDbIncrementSize = 1024;
		return ctx;
	}

	/** 32 字节的记录, 键为前两个 int */
	static class MapProvider extends ALocalIndexedMapProvider {
		MapProvider() {
			super(context(), ".map", 32);
		}

		protected String genDataKey(ByteBuffer buf) {
			// Reads relative to the buffer's position, whereas RafProvider reads from index 0 of
			// its buffer.
			return buf.getInt(buf.position()) + "-" + buf.getInt(buf.position() + 4);
		}

		int put(String path, int a, int b) {
			MapBuffer mb = fsFactory.get(path);
			// Returns the offset for this key, the old one if the key was stored before and the
			// next free slot otherwise, before the two ints are written there.
			int pos = getLastPos(path, mb, a + "-" + b, context);
			mb.mapper.putInt(pos, a).putInt(pos + 4, b);
			return pos;
		}
	}

	static class RafProvider extends ALocalIndexedRafProvider {
		RafProvider() {
			super(context(), ".raf", 8, 32, true);
		}

		protected String genDataKey(ByteBuffer buf) {
			return buf.getInt(0) + "-" + buf.getInt(4);
		}

		long put(String path, int a, int b) throws Exception {
			RandomAccessFile raf = fsFactory.get(path);
			long pos = getLastPos(path, raf.getChannel(), a + "-" + b, context);
			raf.seek(pos);
			raf.writeInt(a);
			raf.writeInt(b);
			// Pads the record to 32 bytes so the next slot starts at pos + 32.
			raf.write(new byte[24]);
			return pos;
		}
	}

	@Test
	public void mapProviderIndexesRecordsPerDateFile() throws Exception {
		String dir = tmp.getRoot().getPath();
		Calendar cal = Calendar.getInstance();
		cal.set(2024, Calendar.JANUARY, 1, 10, 30, 0);
		MapProvider p = new MapProvider();
		String path = p.buildPath(dir, cal.getTime());
		assertEquals(dir + "/2024010110.map", path);
		// Map records start at 0 and take 32 bytes each; the repeated key (1,2) gets slot 0 back
		// without using space, and the new keys continue from 64.
		assertEquals(0, p.put(path, 1, 2));
		assertEquals(32, p.put(path, 3, 4));
		assertEquals(0, p.put(path, 1, 2));
		// 超过映射区后自动增长
		for (int i = 0; i < 40; i++)
			assertEquals(64 + 32 * i, p.put(path, 9, i));
		p.release();

		MapProvider again = new MapProvider();
		// After reopening, known keys keep their slots and a new key goes after the 42 records
		// already written: 64 + 32 × 40 = 1344.
		assertEquals(32, again.put(path, 3, 4));
		assertEquals(64 + 32 * 39, again.put(path, 9, 39));
		assertEquals(64 + 32 * 40, again.put(path, 5, 6));
		again.release();
	}

	@Test
	public void rafProviderIndexesRecordsAfterTheHeader() throws Exception {
		String path = new File(tmp.getRoot(), "1970010100.raf").getPath();
		RafProvider p = new RafProvider();
		// RAF records start after the 64-byte header, at 64 and then 96, and a repeated key again
		// gets its old slot.
		assertEquals(64, p.put(path, 1, 2));
		assertEquals(96, p.put(path, 3, 4));
		assertEquals(64, p.put(path, 1, 2));
		p.release();
		RafProvider again = new RafProvider();
		assertEquals(96, again.put(path, 3, 4));
		// After reopening, the next free slot is 128, right after the two records on disk.
		assertEquals(128, again.put(path, 5, 6));
		again.release();
	}

	@Test
	public void factoriesCacheAndCloseTheirFiles() throws Exception {
		// Folders a and c do not exist yet; the test expects the factories to create them.
		String gz = new File(tmp.getRoot(), "a/b.gz").getPath();
		LocalZipFactory<DataOutputStream> out = LocalZipFactory.newWritable();
		out.get(gz).writeUTF("上行电平");
		// Repeated get on one path returns the same cached stream.
		assertSame(out.get(gz), out.get(gz));
		// Releasing closes the gzip writer, which writes out the compressed data in full before it
		// is read back.
		out.release();
		LocalZipFactory<GZIPInputStream> in = LocalZipFactory.newReadable();
		assertEquals("上行电平", new DataInputStream(in.get(gz)).readUTF());
		in.release();

		LocalRafFactory rafs = LocalRafFactory.newWritable();
		String path = new File(tmp.getRoot(), "c/d.raf").getPath();
		RandomAccessFile raf = rafs.get(path);
		assertSame(raf, rafs.get(path));
		rafs.release();
		// Release closes the cached files, so their channels report closed.
		assertFalse(raf.getChannel().isOpen());
	}

	/** 读模式下文件尚不存在时得 null(不缓存), 写出后同一工厂可映射 */
	@Test
	public void mapFactoryMapsAFileOnceItExists() {
		String path = new File(tmp.getRoot(), "a.map").getPath();
		LocalMapFactory r = LocalMapFactory.newReadable(32, 1024, 64, true);
		assertNull(r.get(path));
		LocalMapFactory w = LocalMapFactory.newWritable(32, 1024, 64, true);
		w.get(path);
		w.release();
		// The mapping made once the file exists is expected to have a limit of 1024 bytes.
		assertEquals(1024, r.get(path).mapper.limit());
		r.release();
	}
}
