package net.fenvilin.commons.fsengine;

import java.io.IOException;
import java.nio.ByteBuffer;

import net.fenvilin.commons.IReleaseable;

/**
 * Data Engine
 * 
 */
public interface IFsDataEngineWriter extends IReleaseable {

	/**
	 * These sizes fix the slot layout that reader and writer share.
	 */
	public IFsDataContext getFsDataContext();

	/**
	 * Read Data-Index By index key buffer, then return file pointer of current
	 * data;<br>
	 * If index(dataKey) doesn't exsist, and current data engine accessable
	 * rules = 'write'(W),<br>
	 * create a new data index,then return create index pointer.
	 * 
	 * @param dataKeys
	 *            String data index buffer
	 * @return file pointer of current data index.
	 */
	public long readDataIndex(String dataKeys) throws IOException;

	/**
	 * Read Data-Struct By data index;<br>
	 * 
	 * @param dataIndex
	 *            Index point
	 * @return file data segment buffer.
	 * @throws IOException
	 */
	public ByteBuffer readDataStruct(long dataIndex) throws IOException;

	/**
	 * 
	 * @param dataIndex
	 *            Data index pointer(or postion)
	 * @param dataBuffer
	 *            To be write data buffer
	 * @return result
	 */
	public boolean writeDataStruct(long dataIndex, ByteBuffer dataBuffer) throws IOException;

	/**
	 * 
	 * @param dataIndex
	 *            Data index pointer(or postion)
	 * @return result
	 */
	public boolean deleteDataStruct(long dataIndex) throws IOException;

	/**
	 * 合并其它引擎的数据。<br>
	 * 
	 * @param fromReader
	 *            IFsDataEngineReader
	 * @return result
	 */
	public boolean mergeFromDataEngine(IFsDataEngineReader fromReader) throws IOException;

	/**
	 * Compact data structs of current data engine.
	 * 
	 * @return result
	 */
	public boolean compactDataStructs() throws IOException;
}
