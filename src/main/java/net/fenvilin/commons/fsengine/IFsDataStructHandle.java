package net.fenvilin.commons.fsengine;

import java.nio.ByteBuffer;

/**
 * The buffer passed to handleStruct is reused for the next slot.
 */
public interface IFsDataStructHandle {

	public boolean isReleaseable();

	/**
	 * Handle index buffer when read data file.
	 * 
	 * @return whether the data struct of this index should be read.
	 */
	public boolean handleIndex(long dataIndex, String dataFile, String dataKeys);

	/**
	 * Handle data buffer when read data file.
	 * 
	 * @return can continue to handle data index by current engine reader.
	 */
	public boolean handleStruct(long dataIndex, String dataFile, ByteBuffer dataStruct,String dataKeys);
}
