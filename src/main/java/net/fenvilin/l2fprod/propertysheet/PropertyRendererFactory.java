/*
 * Supplies table cell renderers, chosen either by property or by value type.
 */
package net.fenvilin.l2fprod.propertysheet;

import javax.swing.table.TableCellRenderer;

@SuppressWarnings("all")
public interface PropertyRendererFactory {
    TableCellRenderer createTableCellRenderer(Property property);

    TableCellRenderer createTableCellRenderer(Class<?> type);
}
