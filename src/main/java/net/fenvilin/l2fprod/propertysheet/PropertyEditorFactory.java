/*
 * Supplies the PropertyEditor used to edit a given property.
 */
package net.fenvilin.l2fprod.propertysheet;

import java.beans.PropertyEditor;

@SuppressWarnings("all")
public interface PropertyEditorFactory {
    PropertyEditor createPropertyEditor(Property property);
}
