/*
 * Fixed engine sizes, passed once to the constructor and returned unchanged; none is checked.
 */
package net.fenvilin.commons.fsengine;

public class SampleFsDataContext implements IFsDataContext {

	private final int headerSize;
	private final int incrementSize;
	private final int dataIndexSize;
	private final int dataStructSize;

	/**
	 * Order: header bytes, growth step, index bytes per slot, bytes per slot.
	 */
	public SampleFsDataContext(int headerSize, int incrementSize, int dataIndexSize, int dataStructSize) {
		this.headerSize = headerSize;
		this.incrementSize = incrementSize;
		this.dataIndexSize = dataIndexSize;
		this.dataStructSize = dataStructSize;
	}

	public int getFsHeaderSize() {
		return headerSize;
	}

	public int getFsIncrementSize() {
		return incrementSize;
	}

	public int getFsDataIndexSize() {
		return dataIndexSize;
	}

	public int getFsDataStructSize() {
		return dataStructSize;
	}

}
