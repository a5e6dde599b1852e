/*
 * Tests a file-backed store of fixed-size records. Engine is a concrete AFsDataEngineRafAccess
 * whose record holds an 8-byte ASCII key, padded with spaces, followed by a long counter at offset
 * 8. With SampleFsDataContext(16, 256, 8, 64) the records sit at offsets 16, 80, 144 and so on: a
 * 64-byte step after a 16-byte start. The tests trace slot allocation, writing, merging, deletion
 * and slot reuse, reopening after release, a second reader, and release racing reads.
 */
package net.fenvilin.commons.fsengine;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FsDataEngineTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** 8 字节的键, 后跟一个计数 long; 合并时计数相加 */
	static class Engine extends AFsDataEngineRafAccess {
		Engine(IFsDataContext ctx, File file, EFsDataAccess access) {
			super(ctx, file.getPath(), access);
		}

		/**
		 * The engine calls this to name the record at a slot: the first 8 bytes are read as ASCII
		 * and trimmed. A blank key maps to null, which is how a deleted slot shows up in keys().
		 */
		protected String createDataKey(ByteBuffer idxBuf) {
			String key = new String(idxBuf.array(), 0, 8, StandardCharsets.US_ASCII).trim();
			return key.isEmpty() ? null : key;
		}

		/**
		 * Merging adds the incoming count to the current one and takes the key from the incoming
		 * record. curr is overwritten in place and returned.
		 */
		protected ByteBuffer mergeDataStruct(ByteBuffer curr, ByteBuffer from) {
			return put(curr, keyOf(from), curr.getLong(8) + from.getLong(8));
		}

		void write(String key, long count) throws Exception {
			// readDataIndex gives the key's slot, whether existing or newly assigned, and a record
			// sized by the context is written there.
			writeDataStruct(readDataIndex(key), put(ByteBuffer.allocate(fsContext.getFsDataStructSize()), key, count));
		}

		long count(String key) throws Exception {
			// The count is the long at offset 8 of the record stored at the key's slot.
			return readDataStruct(readDataIndex(key)).getLong(8);
		}

		List<String> keys() {
			final List<String> keys = new ArrayList<String>();
			// Each slot that handleIndex visits is collected as "key@offset". Returning true asks
			// for the walk to continue.
			handleIndex(new IFsDataIndexHandle() {
				public boolean isReleaseable() {
					return false;
				}

				public boolean handleIndex(long dataIndex, String dataFile, String dataKeys) {
					keys.add(dataKeys + "@" + dataIndex);
					return true;
				}
			});
			return keys;
		}
	}

	static ByteBuffer put(ByteBuffer buf, String key, long count) {
		// The key is padded with spaces or cut to exactly 8 ASCII bytes, so "k1" becomes "k1"
		// followed by six spaces. The count is written at absolute index 8, and the position is
		// reset to 0 so the whole buffer reads from the start.
		buf.position(0);
		buf.put((key + "        ").substring(0, 8).getBytes(StandardCharsets.US_ASCII));
		buf.putLong(8, count);
		buf.position(0);
		return buf;
	}

	static String keyOf(ByteBuffer buf) {
		// This is the inverse of put's key step: the first 8 bytes, trimmed.
		return new String(buf.array(), 0, 8, StandardCharsets.US_ASCII).trim();
	}

	@Test
	public void writesReadsMergesAndDeletesStructs() throws Exception {
		SampleFsDataContext ctx = new SampleFsDataContext(16, 256, 8, 64);
		File f = tmp.newFile("a.fs");
		Engine e = new Engine(ctx, f, EFsDataAccess.readWrite);
		// Slots are handed out on lookup and stay stable. The unwritten k1 holds 16, so k2 gets
		// 80, and asking for k2 again gives the same 80.
		assertEquals(16, e.readDataIndex("k1"));
		assertEquals(80, e.readDataIndex("k2"));
		assertEquals(80, e.readDataIndex("k2"));
		e.write("k1", 1);
		e.write("k2", 2);
		e.write("k3", 3);
		// After release the same engine can be used again; the calls that follow open the file
		// anew.
		e.release();

		Engine other = new Engine(ctx, tmp.newFile("b.fs"), EFsDataAccess.readWrite);
		other.write("k2", 10);
		other.write("k4", 4);
		other.release();
		// Merging from a read-only engine on b.fs: k2 exists in both files, so the counts add up
		// to 2 + 10 = 12, and k4 exists only in b.fs, so it is copied with 4.
		e.mergeFromDataEngine(new Engine(ctx, new File(tmp.getRoot(), "b.fs"), EFsDataAccess.readOnly));
		assertEquals(12, e.count("k2"));
		assertEquals(4, e.count("k4"));

		// Deleting k1 blanks its key, so keys() shows null@16, and the next new key, k5, is given
		// that freed slot.
		e.deleteDataStruct(e.readDataIndex("k1"));
		e.release();
		assertEquals("[null@16, k2@80, k3@144, k4@208]", e.keys().toString());
		assertEquals(16, e.readDataIndex("k5"));
		e.release();

		Engine reader = new Engine(ctx, f, EFsDataAccess.readOnly);
		assertEquals(3, reader.count("k3"));
		// In read-only mode an unknown key is not given a slot; the lookup returns -1.
		assertEquals(-1, reader.readDataIndex("k9"));
		// setCurrentDataFile points the same reader at b.fs, where k2 still holds its own count of
		// 10.
		reader.setCurrentDataFile(new File(tmp.getRoot(), "b.fs").getPath());
		assertEquals(10, reader.count("k2"));
		reader.release();
	}

	@Test
	public void keepsDataWhenHeaderIsAMultipleOfTheStruct() throws Exception {
		// The 64-byte header equals the record step. After reopening, the records must still be
		// found from 64 onwards, and the next free slot comes after k3, at 256.
		SampleFsDataContext ctx = new SampleFsDataContext(64, 256, 8, 64);
		File f = tmp.newFile("c.fs");
		Engine e = new Engine(ctx, f, EFsDataAccess.readWrite);
		e.write("k1", 1);
		e.write("k2", 2);
		e.write("k3", 3);
		e.release();
		Engine again = new Engine(ctx, f, EFsDataAccess.readWrite);
		assertEquals("[k1@64, k2@128, k3@192]", again.keys().toString());
		assertEquals(256, again.readDataIndex("k4"));
		again.release();
	}

	@Test
	public void anotherReaderSeesTheLastRecordBeforeRelease() throws Exception {
		SampleFsDataContext ctx = new SampleFsDataContext(16, 256, 8, 64);
		File f = tmp.newFile("d.fs");
		Engine writer = new Engine(ctx, f, EFsDataAccess.readWrite);
		writer.write("a1", 1);
		writer.write("a2", 2);
		// A second engine opened while the writer still holds the file must already see the last
		// record written.
		Engine reader = new Engine(ctx, f, EFsDataAccess.readOnly);
		assertEquals(2, reader.count("a2"));

		// The handle looks up two keys: a2 is found at 80 and the absent zz stays at -1.
		SampleFsDataIndexsHandle handle = new SampleFsDataIndexsHandle(true, "a2", "zz");
		reader.handleIndex(handle);
		assertEquals(80, handle.getHandledIndex("a2"));
		assertEquals(-1, handle.getHandledIndex("zz"));
		writer.release();
	}

	@Test
	public void reusedSlotKeepsTheStoredEnd() throws Exception {
		SampleFsDataContext ctx = new SampleFsDataContext(16, 256, 8, 64);
		File f = tmp.newFile("e.fs");
		Engine writer = new Engine(ctx, f, EFsDataAccess.readWrite);
		writer.write("11", 1);
		writer.write("33", 3);
		writer.write("44", 4);
		writer.deleteDataStruct(writer.readDataIndex("33"));
		writer.release();
		// Slot 80, freed by deleting 33, is used again for 55, while 44 stays at 144. The stored
		// end of the data is therefore kept after the release.
		writer.write("55", 5);
		Engine reader = new Engine(ctx, f, EFsDataAccess.readOnly);
		assertEquals("[11@16, 55@80, 44@144]", reader.keys().toString());
		reader.release();
		writer.release();
	}

	@Test
	public void readingByIndexLeavesTheHeader() throws Exception {
		SampleFsDataContext ctx = new SampleFsDataContext(16, 256, 8, 64);
		File f = tmp.newFile("g.fs");
		Engine writer = new Engine(ctx, f, EFsDataAccess.readWrite);
		for (int i = 1; i <= 5; i++) {
			writer.write("k" + i, i);
		}
		writer.release();
		Engine again = new Engine(ctx, f, EFsDataAccess.readWrite);
		// Reading the record at 144 by offset returns k3's count. The keys() walk afterwards still
		// lists all five records, so a read by offset does not disturb the header.
		assertEquals(3, again.readDataStruct(144).getLong(8));
		again.release();
		assertEquals("[k1@16, k2@80, k3@144, k4@208, k5@272]", again.keys().toString());
		again.release();
	}

	@Test
	public void plainEngineDoesNotReturnThePreviousHit() throws Exception {
		// This bare engine's handleIndex only ever reports k1 at 16. Since readDataIndex finds
		// keys through handleIndex, a lookup of k2 must give -1 and not the previous hit.
		AFsDataEngineAccess e = new AFsDataEngineAccess(new SampleFsDataContext(16, 256, 8, 64), "x", EFsDataAccess.readOnly) {
			public void handleIndex(IFsDataIndexHandle h) {
				h.handleIndex(16, fsDataFile, "k1");
			}

			public void handleStruct(IFsDataStructHandle h) {
			}

			public ByteBuffer readDataStruct(long i) {
				return null;
			}

			public boolean writeDataStruct(long i, ByteBuffer b) {
				return false;
			}

			public void release() {
			}

			protected ByteBuffer mergeDataStruct(ByteBuffer a, ByteBuffer b) {
				return a;
			}
		};
		assertEquals(16, e.readDataIndex("k1"));
		assertEquals(-1, e.readDataIndex("k2"));
	}

	@Test
	public void releaseWhileAnotherThreadReads() throws Exception {
		SampleFsDataContext ctx = new SampleFsDataContext(16, 256, 8, 64);
		final Engine e = new Engine(ctx, tmp.newFile("r.fs"), EFsDataAccess.readWrite);
		e.write("k1", 7);
		final AtomicBoolean stop = new AtomicBoolean();
		// A second thread calls release in a tight loop while the main thread reads the same
		// record 20000 times. Every read must still return 7, and the thread is stopped and joined
		// in finally.
		Thread releaser = new Thread(() -> {
			while (!stop.get())
				e.release();
		});
		releaser.start();
		try {
			for (int i = 0; i < 20000; i++)
				assertEquals(7, e.readDataStruct(16).getLong(8));
		} finally {
			stop.set(true);
			releaser.join();
		}
	}
}
