/*
 * Holder of any Object, starting as null unless a value is given.
 */
package net.fenvilin.commons.holder;

public class ObjectHolder extends AHolder<Object> {

	public ObjectHolder() {
		super(null);
	}

	public ObjectHolder(final Object value) {
		super(value);
	}
}
