/*
 * Default English resource bundle with the title text for the block log pane.
 */
package net.fenvilin.xswing.progress.resources;

import net.fenvilin.commons.AFormatedListResourceBundle;

public class BlockVirtualPanel extends AFormatedListResourceBundle {
	public BlockVirtualPanel() {
		add("bvp.logPaneTitle","Log Details"); 
	}
}
