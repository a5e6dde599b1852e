/*
 * Table model that can also return the object behind a row.
 */
package net.fenvilin.l2fprod;

import javax.swing.table.TableModel;

@SuppressWarnings("all")
public interface ObjectTableModel extends TableModel {
    Object getObject(int row);
}
