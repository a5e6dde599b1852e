/*
 * Holder of a String, starting as null unless a value is given.
 */
package net.fenvilin.commons.holder;

public class StringHolder extends AHolder<String> {

	public StringHolder() {
		super(null);
	}

	public StringHolder(final String value) {
		super(value);
	}
}
