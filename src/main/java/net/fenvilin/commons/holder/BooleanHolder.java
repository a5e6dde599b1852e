/*
 * Holder of a Boolean, built with false as its initial value.
 */
package net.fenvilin.commons.holder;

public class BooleanHolder extends AHolder<Boolean> {

	public BooleanHolder() {
		super(Boolean.valueOf(false));
	}
}
