package net.fenvilin.commons.holder;

/**
 * @param <T> type of the held value
 */
public class RawTypeHolder<T> extends AHolder<T> {

	/**
	 * The default constructor holds null; any type may be held.
	 */
	public RawTypeHolder() {
		super(null);
	}

	public RawTypeHolder(final T value) {
		super(value);
	}
}
