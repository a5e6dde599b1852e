/*
 * Registers the default texts for the two view-pane choices of an MDI frame, keyed by view-pane
 * name.
 */
package net.fenvilin.xswing.mdi.resources;

import net.fenvilin.commons.AFormatedListResourceBundle;

/**
 * Texts of the view-pane switch of MDIFrame.
 */
public final class MDIFrame extends AFormatedListResourceBundle {
	public MDIFrame() {
		add("viewPane.tabs", "Tabs");
		add("viewPane.desktop", "Desktop");
	}
}
