/*
 * Property whose reads from and writes to a bean do nothing.
 */
package net.fenvilin.l2fprod.propertysheet;

public class NoReadWriteProperty extends DefaultProperty {
	@Override
	public void readFromObject(Object object) {
		
	}

	@Override
	public void writeToObject(Object object) {
		
	}
}
