package net.fenvilin.l2fprod.propertysheet;

/**
 * The l2fprod-properties-editor property, typed as this package's Property.
 */
public class DefaultProperty extends com.l2fprod.common.propertysheet.DefaultProperty implements Property {
}
