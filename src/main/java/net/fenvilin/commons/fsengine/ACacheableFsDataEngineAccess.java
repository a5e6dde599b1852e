package net.fenvilin.commons.fsengine;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Data engine access that caches data indexes in memory; loading the indexes
 * depends on the data-file provider.
 * 
 * @see AFsDataEngineAccess
 * 
 */
public abstract class ACacheableFsDataEngineAccess extends AFsDataEngineAccess {

	public ACacheableFsDataEngineAccess(IFsDataContext fsContext, String dataFile, EFsDataAccess fsDataAccess) {
		super(fsContext, dataFile, fsDataAccess);
	}

	/**
	 * Data key to slot position; filled from the file on first use and emptied by release.
	 */
	private final Map<String, Long> cacheIndexs = new HashMap<String, Long>(512);

	/**
	 * Init/Reset new data position.
	 */
	protected abstract long getNewDataIndex() throws IOException;

	/**
	 * Init/Reset last data position.
	 */
	protected abstract void changeLastDataIndex(long lastDataIndex) throws IOException;

	protected abstract void loadFsDataIndexs(Map<String, Long> cacheIndexs);

	public long readDataIndex(String dataKeys) throws IOException {
		// An empty map triggers a reload, so a file with no keyed slots is rescanned on every
		// call.
		if (cacheIndexs.isEmpty()) {
			// load all data index from file.
			loadFsDataIndexs(cacheIndexs);
		}
		Long dataIndex = cacheIndexs.get(dataKeys);
		if (dataIndex != null)
			return dataIndex;

		// Read-only engines never allocate; -1 means the key is absent.
		if (fsDataAccess == EFsDataAccess.readOnly)
			return -1;

		long newDataIndex = getNewDataIndex();

		// The header is written before the key is cached, so a failing write leaves the key
		// uncached.
		changeLastDataIndex(newDataIndex + fsContext.getFsDataStructSize());

		cacheIndexs.put(dataKeys, newDataIndex);

		return newDataIndex;
	}

	public void release() {
		cacheIndexs.clear();
	}

}
