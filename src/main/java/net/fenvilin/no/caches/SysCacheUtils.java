/*
 * Builds a name-to-definition map from every stored cache definition, via one shared
 * SysCacheManager.
 */
package net.fenvilin.no.caches;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public final class SysCacheUtils {

	private SysCacheUtils() {
	}
	
	private static final SysCacheManager mgr = new SysCacheManager();

	/**
	 * list all cache definations.
	 * @return map [ key=cname, value=cacheDefine ]
	 */
	public static final Map<String, String> listCacheDefine() {
		Collection<SysCacheDefine> defs = mgr.listProjects();
		Map<String, String> result = new HashMap<String, String>(defs.size());
		for (SysCacheDefine def : defs) {
			// Keys are row texts; when two rows share a text, the later row read wins.
			result.put(def.getText(), def.cacheDefine);
		}
		
		return result;
	}
}
