/*
 * Base for an engine that keeps fixed-size data structs at file offsets, each found by a key. It
 * holds the size context, current file path and access mode shared with subclasses. Delete and
 * merge are built on top of the subclass read, write and index methods. Merging scans another
 * reader's structs, finds or creates the same key here, combines the two through mergeDataStruct
 * and writes the result back.
 */
package net.fenvilin.commons.fsengine;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * <p>
 * Simple File System Data Engine.<br>
 * 
 */
public abstract class AFsDataEngineAccess implements IFsDataEngineWriter, IFsDataEngineReader {

	protected IFsDataContext fsContext;

	protected String fsDataFile;

	protected EFsDataAccess fsDataAccess;

	public AFsDataEngineAccess(IFsDataContext fsContext, String dataFile, EFsDataAccess fsDataAccess) {
		this.fsContext = fsContext;
		this.fsDataFile = dataFile;
		this.fsDataAccess = fsDataAccess;
	}

	public IFsDataContext getFsDataContext() {
		return fsContext;
	}

	/**
	 * Scans the indexes through a SampleFsDataIndexHandle and returns the offset it records;
	 * ACacheableFsDataEngineAccess overrides this with a cached lookup.
	 */
	public long readDataIndex(String dataKey) throws IOException {
		SampleFsDataIndexHandle indexHandle = new SampleFsDataIndexHandle(false, dataKey);
		handleIndex(indexHandle);
		return indexHandle.getHandledIndex();
	}

	/**
	 * Deleting writes a zero-filled struct over the slot; setting position to limit and then
	 * flipping makes all getFsDataStructSize bytes the write range.
	 */
	public boolean deleteDataStruct(long dataIndex) throws IOException {
		ByteBuffer buf = ByteBuffer.allocate(fsContext.getFsDataStructSize());
		buf.position(buf.limit());
		buf.flip();
		return writeDataStruct(dataIndex, buf);
	}

	public boolean mergeFromDataEngine(IFsDataEngineReader fromReader) throws IOException {
		// A one-element array, so the anonymous handler can record a failure.
		final boolean[] merged = { true };
		fromReader.handleStruct(new IFsDataStructHandle() {

			// Lets the reader release itself once the scan ends.
			public boolean isReleaseable() {
				return true;
			}

			public boolean handleIndex(long dataIndex, String dataFile, String dataKeys) {
				// Accepts every index, so each struct is read.
				return true;
			}

			public boolean handleStruct(long dataIndex, String dataFile, ByteBuffer dataStruct, String dataKeys) {
				try {
					// 获取当前目录、外部获取的引擎存储区是否包含此数据
					long dataIndexInCurr = readDataIndex(dataKeys);
					// 读取当前数据（dataBuffInCurr）
					ByteBuffer dataBuffInCurr = readDataStruct(dataIndexInCurr);
					// 合并数据
					dataBuffInCurr = mergeDataStruct(dataBuffInCurr, dataStruct);
					// 写回当前存储区
					writeDataStruct(dataIndexInCurr, dataBuffInCurr);
				} catch (IOException e) {
					// An I/O failure skips only this struct; the scan continues and the result is false.
					e.printStackTrace();
					merged[0] = false;
				}
				// Continues the scan after each struct, merged or not.
				return true;
			}
		});
		// True only when every struct was merged.
		return merged[0];
	}

	/**
	 * 合并跟当前存储区中的有相同key值的数据。
	 * 
	 * @param dataBuffInCurr
	 *            当前数据
	 * @param dataStruct
	 *            外部数据
	 */
	protected abstract ByteBuffer mergeDataStruct(ByteBuffer dataBuffInCurr, ByteBuffer dataStruct);

	/**
	 * Compaction is not offered; any call throws IOException.
	 */
	public boolean compactDataStructs() throws IOException {
		throw new IOException("UnSupport operation for this version.");
	}

	/**
	 * The same path keeps the open state. Otherwise release drops state tied to the old file
	 * before the path changes, so the next access opens the new one.
	 */
	public final void setCurrentDataFile(String currentDataFile) throws Exception {
		if (fsDataFile != null && fsDataFile.equals(currentDataFile))
			return;
		release();
		fsDataFile = currentDataFile;
	}
}
