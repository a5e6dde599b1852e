package net.fenvilin.l2fprod.propertysheet;

/**
 * A property of the sheet, as defined by l2fprod-properties-editor.
 */
public interface Property extends com.l2fprod.common.propertysheet.Property {
}
