package net.fenvilin.commons.fsengine;

public interface IFsDataIndexHandle {

	/**
	 * true makes the engine release itself after the scan, writing the header and closing the
	 * file.
	 */
	public boolean isReleaseable();

	/**
	 * Handle index buffer when read data file.
	 * 
	 * @return can continue to handle data index by current engine reader.
	 */
	public boolean handleIndex(long dataIndex, String dataFile, String dataKeys);
}
