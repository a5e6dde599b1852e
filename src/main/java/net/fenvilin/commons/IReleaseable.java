package net.fenvilin.commons;

/**
 * 对释放进行了统一管理<br>
 * 主要是针对statement 和 connection 的关闭操作
 * 
 * 
 */
public interface IReleaseable {

	/**
	 * Declared to throw any Exception, so callers must catch or propagate it.
	 */
	public void release() throws Exception;

}
