package net.fenvilin.commons.fsengine;

/**
 * Current Data Engine Context.
 * 
 */
public interface IFsDataContext {

	/**
	 * Data Engine Header Length.
	 */
	public int getFsHeaderSize();

	/**
	 * Increment data space length.
	 */
	public int getFsIncrementSize();

	/**
	 * Current Data Index Buffer Length.
	 */
	public int getFsDataIndexSize();

	/**
	 * Current Data Struct Length.
	 */
	public int getFsDataStructSize();

}
