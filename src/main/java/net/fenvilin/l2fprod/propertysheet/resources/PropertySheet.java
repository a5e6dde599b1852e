/*
 * English tooltip texts for the property sheet panel's buttons that toggle category view, show or
 * hide the description, and sort.
 */
package net.fenvilin.l2fprod.propertysheet.resources;

import net.fenvilin.commons.AFormatedListResourceBundle;

public class PropertySheet extends AFormatedListResourceBundle {
	public PropertySheet() {
		add("PropertySheetPanel.category.shortDescription", "Toggle between Category view and Flat list view");
		add("PropertySheetPanel.description.shortDescription", "Show/Hide the Description pane");
		add("PropertySheetPanel.sort.shortDescription", "Sort Properties and Categories by Name");
	}

}
