/*
 * Default bundle for the window menu, keyed by the textKey values MdiWindowMenuBuild passes to
 * createAction. Each label becomes both menu text and tooltip. A "key.catalog" entry holds two
 * parts split by a bar, which the builder turns into a Catalog; only cascade, the tiles, next and
 * previous have one, so only those actions get a CATALOG value.
 */
package net.fenvilin.xswing.mdi.resources;

import net.fenvilin.commons.AFormatedListResourceBundle;

public final class MdiWindowMenuBuild extends AFormatedListResourceBundle {
	public MdiWindowMenuBuild() {
		add("windowMenu.autoPosFrames", "Auto Position Frames");
		add("windowMenu.cascade", "Cascade");
		add("windowMenu.cascade.catalog", "window|Window");
		add("windowMenu.tileH", "Tile Horizontal");
		add("windowMenu.tileH.catalog", "window|Window");
		add("windowMenu.tileV", "Tile Vertical");
		add("windowMenu.tileV.catalog", "window|Window");
		add("windowMenu.tile", "Tile");
		add("windowMenu.tile.catalog", "window|Window");
		add("windowMenu.next", "Next Window");
		add("windowMenu.next.catalog", "window|Window");
		add("windowMenu.prev", "Previous Window");
		add("windowMenu.prev.catalog", "window|Window");
		add("windowMenu.min", "Minimize");
		add("windowMenu.minAll", "Minimize All");
		add("windowMenu.restore", "Restore");
		add("windowMenu.restoreAll", "Restore All");
		add("windowMenu.max", "Maximize");
		add("windowMenu.maxAll", "Maximize All");
		add("windowMenu.reset", "Reset");
		add("windowMenu.resetAll", "Reset All");
		add("windowMenu.hide", "Hide");
		add("windowMenu.hideAll", "Hide All");
		add("windowMenu.close", "Close");
		add("windowMenu.closeAll", "Close All");		
	}
}
