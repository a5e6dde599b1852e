/*
 * Abstract holder of one public, changeable value; instances come from subclasses, which may be
 * anonymous.
 */
package net.fenvilin.commons.holder;

/**
 * 值持有者：在匿名类、回调之间传递可变的值。
 * 
 * @param <T>
 *            值类型
 */
public abstract class AHolder<T> {

	public T value;

	public AHolder(final T value) {
		this.value = value;
	}
}
