/*
 * Collects one index per wanted key from repeated handleIndex calls. It returns false once as many
 * keys have been recorded as were passed to the constructor, and true before that. Indexes are
 * read back per key.
 */
package net.fenvilin.commons.fsengine;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

public class SampleFsDataIndexsHandle implements IFsDataIndexHandle {

	private final Collection<String> dataKeys;

	private final Map<String, Long> indexs;

	private final int targetCount;

	private final boolean releaseable;

	public SampleFsDataIndexsHandle(boolean releaseable, String... dataKeys) {
		this.releaseable = releaseable;
		this.dataKeys = new HashSet<String>(Arrays.<String> asList(dataKeys));
		// The count comes from the argument array, duplicates included, while the set drops them;
		// ("a", "a") gives a target of 2 with only one key that can ever be stored.
		this.targetCount = dataKeys.length;
		indexs = new LinkedHashMap<String, Long>(this.targetCount);
	}

	public boolean isReleaseable() {
		return releaseable;
	}

	public boolean handleIndex(long dataIndex, String dataFile, String dataKeys) {
		if (this.dataKeys.contains(dataKeys)) {
			// A key seen again overwrites its index without growing the map, so it counts toward
			// the target once.
			indexs.put(dataKeys, dataIndex);
		}
		if (targetCount == indexs.size()) {
			return false;
		}
		return true;
	}

	public long getHandledIndex(String dataKeys) {
		Long dataIndex = indexs.get(dataKeys);
		// -1 for a key that was never handled.
		return dataIndex == null ? -1 : dataIndex;
	}

}
