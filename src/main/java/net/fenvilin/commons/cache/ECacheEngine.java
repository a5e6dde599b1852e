package net.fenvilin.commons.cache;

/**
 * 
 * 缓存引擎类型
 * 
 */
public enum ECacheEngine {
	/**
	 * Engine kinds selectable for a cache; ordinal follows declaration order.
	 */
	MEMORY,			// 基于普通的Map缓存引擎
	EHCACHE_DISK,	// 基于EHCache的可持久化内存缓存引擎
	JCS_MEMORY,		// 基于Jakarta Common Source的内存缓存引擎
	JCS_DISK,		// 基于Jakarta Common Source的硬盘缓存引擎
}
