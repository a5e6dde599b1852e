/*
 * Stores fixed-size slots in one file through a RandomAccessFile channel. The file starts with a
 * header of getFsHeaderSize bytes whose first eight hold the end offset of used slots. Slots of
 * getFsDataStructSize bytes follow, each opening with getFsDataIndexSize bytes that createDataKey
 * turns into a key, where null marks a free slot. The channel opens lazily in
 * checkEngineAccessable, and release writes the end back and closes it. getNewDataIndex reuses
 * free slots from the last index load before appending, growing the file in getFsIncrementSize
 * steps, and channel access runs under one lock.
 */
package net.fenvilin.commons.fsengine;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import net.fenvilin.commons.io.IOUtils;

/**
 * Read & Write FsEngineData By RandomAccessFile.
 * 
 */
public abstract class AFsDataEngineRafAccess extends ACacheableFsDataEngineAccess {

	public AFsDataEngineRafAccess(IFsDataContext fsContext, String dataFile, EFsDataAccess fsDataAccess) {
		super(fsContext, dataFile, fsDataAccess);
	}

	/**
	 * Both are null until first access and again after release; fc != null serves as the open
	 * flag.
	 */
	private RandomAccessFile raf;
	private FileChannel fc;

	/**
	 * Opens the file on first use, and later calls return at once. The mode comes from
	 * EFsDataAccess.toString: rw creates a missing file, while a read-only engine throws
	 * FileNotFoundException for one.
	 */
	protected final void checkEngineAccessable() throws IOException {
		if (fc != null)
			return;
		File dataFile = new File(fsDataFile);
		if (fsDataAccess == EFsDataAccess.readOnly && !dataFile.exists())
			throw new FileNotFoundException(fsDataFile);
		raf = new RandomAccessFile(fsDataFile, fsDataAccess.toString());
		fc = raf.getChannel();
		int headSize = fsContext.getFsHeaderSize();
		// A file shorter than the header is new, so its end is set to the header size; fc is
		// assigned first so changeLastDataIndex does not return early.
		if (fsDataAccess == EFsDataAccess.readWrite && fc.size() < headSize) {
			changeLastDataIndex(headSize);
		}
	}

	private ByteBuffer lastDataPosBuffer;

	/**
	 * Stores the position as an 8-byte big-endian long at file offset 0; does nothing until the
	 * file is open. The stored end never moves back: a reused slot below it leaves it as it is.
	 */
	protected void changeLastDataIndex(long lastDataIndex) throws IOException {
		if (fsDataAccess == EFsDataAccess.readOnly)
			throw new IOException("Current data access rule is readonly.");
		if (fc == null)
			return;
		// The 8-byte buffer is read from the file once, then reused by later calls and by release.
		if (lastDataPosBuffer == null) {
			lastDataPosBuffer = ByteBuffer.allocate(Long.BYTES);
			fc.read(lastDataPosBuffer, 0);
		}
		// Example: an in-memory end of 400 and an argument of 336 writes 400, while an in-memory
		// end of -1 lets the argument win. The absolute putLong leaves position alone, so setting
		// position and then flipping makes the write cover all eight bytes.
		lastDataPosBuffer.putLong(0, Math.max(lastDataIndex, this.lastDataIndex));
		lastDataPosBuffer.position(lastDataPosBuffer.limit());
		lastDataPosBuffer.flip();
		fc.write(lastDataPosBuffer, 0);
	}

	/**
	 * Stays -1 until initLastDataIndex reads the header; after that it is the offset just past the
	 * last slot handed out.
	 */
	private long lastDataIndex = -1;
	/**
	 * Free slots, those whose key was null, gathered by loadFsDataIndexs and reused oldest first.
	 */
	private final List<Long> swapDataIndexs = new ArrayList<Long>(32);

	/**
	 * return an empty index-position.
	 */
	protected long getNewDataIndex() throws IOException {
		// Expects lastDataIndex to be loaded already, as readDataIndex arranges by loading the
		// indexes first; the caller then records the new end through changeLastDataIndex.
		lockFc.lock();
		try {
			checkEngineAccessable();
			if (swapDataIndexs.size() > 0)
				return swapDataIndexs.remove(0);
			// get current data index,then increment current data index.
			long newDataIdx = lastDataIndex;
			lastDataIndex += fsContext.getFsDataStructSize();
			// Example: header 16, struct 64, increment 640 and a 16-byte file. Slot 16 is at the
			// end, so 640 zero bytes are appended, giving room for ten slots before the next
			// growth at 656.
			if (newDataIdx >= fc.size()) {
				// out of range data file,increment data file.
				ByteBuffer extBuf = ByteBuffer.allocate(fsContext.getFsIncrementSize());
				extBuf.position(extBuf.limit());
				extBuf.flip();
				fc.write(extBuf, fc.size());
			}
			return newDataIdx;
		} finally {
			lockFc.unlock();
		}

	}

	/**
	 * <p>
	 * 同步读写。
	 * 
	 */
	private final Lock lockFc = new ReentrantReadWriteLock().writeLock();

	/**
	 * <p>
	 * Read all IndexBuffers to cache.<br>
	 * 
	 */
	protected void loadFsDataIndexs(final Map<String, Long> cacheIndexs) {
		// Null keys go to the free list and others to the caller's map, where a repeated key keeps
		// the later offset. The handle is not releasable, so the file stays open for the writes
		// that follow.
		lockFc.lock();
		try {
			IFsDataIndexHandle indexHandle = new IFsDataIndexHandle() {
				public boolean isReleaseable() {
					return false;
				}

				public boolean handleIndex(long dataIndex, String dataFile, String dataKeys) {
					if (dataKeys == null)
						swapDataIndexs.add(dataIndex);
					else
						cacheIndexs.put(dataKeys, dataIndex);
					return true;
				}
			};
			handleIndex(indexHandle);
		} finally {
			lockFc.unlock();
		}
	}

	protected abstract String createDataKey(ByteBuffer idxBuf);

	/**
	 * Reads a whole slot at the given offset; bytes past the end of the file stay zero, and the
	 * buffer returns with position 0 and limit at capacity.
	 */
	public ByteBuffer readDataStruct(long dataIndex) {
		lockFc.lock();
		try {
			checkEngineAccessable();
			ByteBuffer dataBuf = ByteBuffer.allocate(fsContext.getFsDataStructSize());
			fc.read(dataBuf, dataIndex);
			dataBuf.position(0);
			return dataBuf;
		} catch (Throwable e) {
			return null;
		} finally {
			lockFc.unlock();
		}
	}

	/**
	 * Writes from byte 0 to the limit whatever the caller's position: limit 64 and position 10
	 * still writes 64 bytes. Returns true or throws.
	 */
	public boolean writeDataStruct(long dataIndex, ByteBuffer dataBuffer) throws IOException {
		lockFc.lock();
		try {
			checkEngineAccessable();
			dataBuffer.position(dataBuffer.limit());
			dataBuffer.flip();
			fc.write(dataBuffer, dataIndex);
		} finally {
			lockFc.unlock();
		}
		return true;
	}

	/**
	 * Loads the end offset from the header's first long when it is not yet known. Errors are
	 * swallowed and leave lastDataIndex as it was, possibly -1, in which case a scan visits no
	 * slot.
	 */
	public void initLastDataIndex() {
		int HEAD_SIZE;
		int DATA_SIZE = fsContext.getFsDataStructSize();
		try {
			// Judgement data engine accessable
			checkEngineAccessable();
			long dataPos = fsContext.getFsHeaderSize();

			if (lastDataIndex == -1) {
				HEAD_SIZE = fsContext.getFsHeaderSize();
				ByteBuffer headBuf = ByteBuffer.allocate(HEAD_SIZE);
				fc.read(headBuf, 0);
				headBuf.position(0);

				/* long */lastDataIndex = headBuf.getLong(0);
				if ((lastDataIndex - HEAD_SIZE) % DATA_SIZE != 0) {
					/* long */lastDataIndex = headBuf.getLong(0);
				}
				// Zero or less, as in a zeroed header, means no slots yet, so the end becomes the
				// header size.
				if (lastDataIndex <= 0)
					/* long */lastDataIndex = dataPos;
			}

		} catch (Throwable t) {
			// No report here.
		}
	}

	/**
	 * <p>
	 * Handle Index structs.<br>
	 * 
	 */
	public void handleIndex(final IFsDataIndexHandle indexHandle) {

		// Visits slot offsets from the header size up to lastDataIndex in struct-size steps,
		// reading only the index bytes. Example: header 16, struct 64 and end 208 visit 16, 80 and
		// 144.
		int DATA_SIZE = fsContext.getFsDataStructSize();
		long dataPos = fsContext.getFsHeaderSize();
		try {
			initLastDataIndex();

			ByteBuffer idxBuf = ByteBuffer.allocate(fsContext.getFsDataIndexSize());

			while (dataPos < lastDataIndex) {
				idxBuf.position(0);
				fc.read(idxBuf, dataPos);
				idxBuf.position(0);

				String dataKeys = createDataKey(idxBuf);
				boolean canContinue = indexHandle.handleIndex(dataPos, fsDataFile, dataKeys);
				if (!canContinue) {
					break;
				}
				dataPos += DATA_SIZE; // 取下一个数据索引
			}
		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			// Releasing writes the end back and closes the channel; loadFsDataIndexs asks not to.
			if (indexHandle.isReleaseable())
				release();
		}
	}

	/**
	 * <p>
	 * Handle struts.<br>
	 * 
	 */
	public void handleStruct(IFsDataStructHandle dataHandle) {

		int HEAD_SIZE;
		// Walks the slots like handleIndex, with the header read written inline. An index the
		// handler declines skips only that struct's read, while false from handleStruct ends the
		// scan, and errors are swallowed.
		int DATA_SIZE = fsContext.getFsDataStructSize();
		long dataPos;
		try {
			// Judgement data engine accessable
			checkEngineAccessable();
			dataPos = fsContext.getFsHeaderSize();

			if (lastDataIndex == -1) {
				HEAD_SIZE = fsContext.getFsHeaderSize();
				ByteBuffer headBuf = ByteBuffer.allocate(HEAD_SIZE);
				fc.read(headBuf, 0);
				headBuf.position(0);

				/* long */lastDataIndex = headBuf.getLong(0);
				if ((lastDataIndex - HEAD_SIZE) % DATA_SIZE != 0) {
					/* long */lastDataIndex = headBuf.getLong(0);
				}
				if (lastDataIndex <= 0)
					/* long */lastDataIndex = dataPos;
			}

			ByteBuffer idxBuf = ByteBuffer.allocate(fsContext.getFsDataIndexSize());
			// This buffer is reused for every slot, so a handler that keeps struct bytes must copy
			// them; each read starts at the slot offset and so includes the index bytes.
			ByteBuffer dataBuf = ByteBuffer.allocate(DATA_SIZE);

			while (dataPos < lastDataIndex) {
				idxBuf.clear();
				fc.read(idxBuf, dataPos);
				idxBuf.position(0);

				String dataKeys = createDataKey(idxBuf);
				boolean readStruct = dataHandle.handleIndex(dataPos, fsDataFile, dataKeys);
				if (readStruct) {
					dataBuf.clear();
					fc.read(dataBuf, dataPos);
					dataBuf.position(0);
					boolean canContinue = dataHandle.handleStruct(dataPos, fsDataFile, dataBuf, dataKeys);
					if (!canContinue) {
						break;
					}
				}
				dataPos += DATA_SIZE; // 取下一个数据索引
			}
		} catch (Throwable t) {
			// No report here.
		} finally {
			if (dataHandle.isReleaseable())
				release();
		}
	}

	public void release() {
		lockFc.lock();
		try {
			// super.release clears the key cache.
			super.release();
			// Only a session that read or set the end writes it; else the header stays as it is.
			if (fsDataAccess == EFsDataAccess.readWrite && fc != null && lastDataIndex != -1) {
				if (lastDataPosBuffer == null) {
					lastDataPosBuffer = ByteBuffer.allocate(Long.BYTES);
					fc.read(lastDataPosBuffer, 0);
				}
				// Writes the in-memory end as it is, without the max that changeLastDataIndex
				// takes.
				lastDataPosBuffer.putLong(0, lastDataIndex);
				lastDataPosBuffer.position(lastDataPosBuffer.limit());
				lastDataPosBuffer.flip();
				fc.write(lastDataPosBuffer, 0);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			// Reset so that the next access reopens the file and rereads the header.
			lastDataIndex = -1;
			swapDataIndexs.clear();
			// close current engine, still under the lock so no read or write meets a closed channel.
			IOUtils.closeIO(fc, raf);
			fc = null;
			raf = null;
			lockFc.unlock();
		}
	}

}
