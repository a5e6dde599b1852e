/*
 * Records the index and data file passed to handleIndex when its key equals the stored key. The
 * return value is false on a match and true otherwise. A release flag fixed at construction is
 * reported back through isReleaseable.
 */
package net.fenvilin.commons.fsengine;

public class SampleFsDataIndexHandle implements IFsDataIndexHandle {

	private String handledDataKeys;

	/**
	 * Stays -1 until a call with a matching key arrives.
	 */
	private long handledIndex = -1;

	private String handledDataFile;

	private final boolean releaseable;

	public SampleFsDataIndexHandle(boolean releaseable, String dataKeys) {
		this.releaseable = releaseable;
		this.handledDataKeys = dataKeys;
	}

	public boolean isReleaseable() {
		return releaseable;
	}

	public boolean handleIndex(long dataIndex, String dataFile, String dataKeys) {
		// A null stored key never matches, so every call returns true and nothing is recorded; a
		// later match overwrites the earlier index and file.
		if (handledDataKeys != null && handledDataKeys.equals(dataKeys)) {
			this.handledIndex = dataIndex;
			this.handledDataFile = dataFile;
			return false;
		}
		return true;
	}

	public long getHandledIndex() {
		return handledIndex;
	}

	public String getHandledDataFile() {
		return handledDataFile;
	}

	public String getHandledDataKeys() {
		return handledDataKeys;
	}

	public void setHandledDataKeys(String handledDataKeys) {
		this.handledDataKeys = handledDataKeys;
	}

}
