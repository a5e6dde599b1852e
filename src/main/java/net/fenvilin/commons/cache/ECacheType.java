package net.fenvilin.commons.cache;

/**
 * 
 * 缓存Key的数据类型
 * 
 */
public enum ECacheType {
	/**
	 * Lowercase constant names; valueOf lookups must match this exact case.
	 */
	string, 			// key和value都是String
	map_string,			// key是Map, value是String
	map_map_string,		// key是Map, value是Map,再次value是String
}
