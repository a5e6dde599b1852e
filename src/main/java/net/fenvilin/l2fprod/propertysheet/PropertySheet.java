/*
 * Contract for a sheet of properties that can be replaced, added at an index, removed, counted and
 * iterated.
 */
package net.fenvilin.l2fprod.propertysheet;

import java.util.Iterator;
import java.util.ResourceBundle;

import net.fenvilin.xswing.util.XSwingUtils;

@SuppressWarnings("all")
public interface PropertySheet {
    ResourceBundle BUNDLE = XSwingUtils.getResourceBundle(PropertySheet.class);

    /**
     * View modes: flat list is 0, categories is 1.
     */
    int VIEW_AS_FLAT_LIST = 0;
    int VIEW_AS_CATEGORIES = 1;

    void setProperties(Property properties[]);

    Property[] getProperties();

    void addProperty(Property property);

    void addProperty(int i, Property property);

    void removeProperty(Property property);

    int getPropertyCount();

    Iterator<Property> propertyIterator();
}
