/*
 * Holder of a Number; the no-argument constructor starts it at Integer -1.
 */
package net.fenvilin.commons.holder;

public class NumberHolder extends AHolder<Number> {
	public NumberHolder() {
		super(Integer.valueOf(-1));
	}

	public NumberHolder(final Number value) {
		super(value);
	}
}
